package com.renbezo.lib_thirdpush.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.renbezo.lib_thirdpush.R;
import com.renbezo.lib_thirdpush.Recorder;
import com.renbezo.lib_thirdpush.hosts.TencentWeb;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQApiTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();
    private FragmentActivity activity;
    private TencentWeb web;

    @Before
    public void setUp() throws Exception {
        web = new TencentWeb();
        web.addQQUser("token-ming", "open-ming", "小明", "2");
        web.addQQUser("token-hua", "open-hua", "Hua", "1");
        QQApi.init(context, "qq-app");
        activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
    }

    @After
    public void tearDown() {
        web.stop();
    }

    private void installQQ() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(context.getPackageManager()).installPackage(qq);
    }

    /** What QQ's app hands back to the activity: its JSON answer. */
    private static Intent qqResult(String openId, String accessToken) throws Exception {
        JSONObject response = new JSONObject().put("openid", openId).put("access_token", accessToken).put("expires_in", "7776000");
        return new Intent().putExtra("key_response", response.toString());
    }

    private ShadowActivity.IntentForResult startedForResult() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void loginBringsBackEachUsersProfile() throws Exception {
        installQQ();
        QQApi.login(activity, recorder);
        assertEquals(Constants.REQUEST_LOGIN, startedForResult().requestCode);
        QQApi.onActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_OK, qqResult("open-ming", "token-ming"));
        assertEquals("loginSuccess open-ming 小明 0 https://qzapp.qlogo.cn/open-ming/40", recorder.next());

        QQApi.login(activity, recorder);
        QQApi.onActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_OK, qqResult("open-hua", "token-hua"));
        assertEquals("loginSuccess open-hua Hua 1 https://qzapp.qlogo.cn/open-hua/40", recorder.next());
    }

    @Test
    public void loginCancelAndWebApiErrorReachTheCallback() throws Exception {
        installQQ();
        QQApi.login(activity, recorder);
        QQApi.onActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_CANCELED, null);
        assertEquals("Cancel", recorder.next());

        QQApi.login(activity, recorder);
        QQApi.onActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_OK, qqResult("open-ming", "expired"));
        assertEquals("Fail access token check failed", recorder.next());
    }

    @Test
    public void withoutQQLoginAndShareOnlyShowTheToast() {
        QQApi.login(activity, recorder);
        assertEquals(context.getString(R.string.qq_no_client), ShadowToast.getTextOfLatestToast());
        QQApi.webShare(activity, "t", "s", "https://example.com", null, recorder);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(startedForResult());
    }

    @Test
    public void webShareSendsThePageAndReportsQQsAnswer() throws Exception {
        installQQ();
        QQApi.webShare(activity, "标题", "摘要", "https://example.com/page", "https://example.com/a.png", recorder);
        ShadowActivity.IntentForResult share = startedForResult();
        assertEquals(Constants.REQUEST_QQ_SHARE, share.requestCode);
        Bundle params = share.intent.getExtras();
        assertEquals("标题", params.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("摘要", params.getString(QQShare.SHARE_TO_QQ_SUMMARY));
        assertEquals("https://example.com/page", params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals("https://example.com/a.png", params.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));

        QQApi.onActivityResult(Constants.REQUEST_QQ_SHARE, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals("shareSuccess {\"ret\":0}", recorder.next());
        QQApi.webShare(activity, "标题", "摘要", "https://example.com/page", null, recorder);
        QQApi.onActivityResult(Constants.REQUEST_QQ_SHARE, Activity.RESULT_CANCELED, null);
        assertEquals("Cancel", recorder.next());
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        installQQ();
        QQApi.login(activity, recorder);
        QQApi.onActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_OK, qqResult("open-ming", "token-ming"));
        recorder.next();
        Tencent session = Tencent.createInstance("qq-app", context, context.getPackageName() + ".dialog.fileProvider");
        assertEquals("open-ming", session.getOpenId());

        QQApi.logout(context);
        assertNull(session.getOpenId());
        assertNull(session.getQQToken().getAccessToken());
    }
}

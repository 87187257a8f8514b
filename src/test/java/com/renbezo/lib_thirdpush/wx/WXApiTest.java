package com.renbezo.lib_thirdpush.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.renbezo.lib_thirdpush.R;
import com.renbezo.lib_thirdpush.Recorder;
import com.renbezo.lib_thirdpush.hosts.TencentWeb;
import com.renbezo.lib_thirdpush.hosts.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXApiTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();
    private FragmentActivity activity;
    private TencentWeb web;

    @Before
    public void setUp() throws Exception {
        web = new TencentWeb();
        web.addWeChatApp("wx-app", "wx-secret");
        WXApi.init(context, "wx-app", "wx-secret");
        activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
    }

    @After
    public void tearDown() {
        web.stop();
    }

    private SendAuth.Resp loginAnswer(Bundle request, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = new SendAuth.Req(request).state;
        return resp;
    }

    @Test
    public void loginBringsBackEachUsersProfile() throws Exception {
        WeChatApp.install(context);
        web.addWeChatUser("code-zhang", "张三", 1);
        web.addWeChatUser("code-li", "Li Si", 2);

        WXApi.login(activity, recorder);
        WeChatApp.reply(BaseWXEntryActivity.class, loginAnswer(WeChatApp.request(context), "code-zhang"));
        String zhang = TencentWeb.id("wx-app", "code-zhang");
        assertEquals("loginSuccess " + zhang + " 张三 0 https://thirdwx.qlogo.cn/" + zhang + "/132", recorder.next());

        WXApi.login(activity, recorder);
        WeChatApp.reply(BaseWXEntryActivity.class, loginAnswer(WeChatApp.request(context), "code-li"));
        String li = TencentWeb.id("wx-app", "code-li");
        assertEquals("loginSuccess " + li + " Li Si 1 https://thirdwx.qlogo.cn/" + li + "/132", recorder.next());
    }

    @Test
    public void loginRefusesAnAnswerToAnotherRequest() throws Exception {
        WeChatApp.install(context);
        web.addWeChatUser("code-zhang", "张三", 1);
        WXApi.login(activity, recorder);
        SendAuth.Resp resp = loginAnswer(WeChatApp.request(context), "code-zhang");
        resp.state = "forged";
        WeChatApp.reply(BaseWXEntryActivity.class, resp);
        assertEquals("Fail " + context.getString(R.string.wx_login_fail), recorder.next());
        assertEquals(0, web.requests.get());
    }

    @Test
    public void loginWithAnExpiredCodeFails() throws Exception {
        WeChatApp.install(context);
        WXApi.login(activity, recorder);
        WeChatApp.reply(BaseWXEntryActivity.class, loginAnswer(WeChatApp.request(context), "code-expired"));
        assertEquals("Fail No value for openid", recorder.next());
    }

    @Test
    public void loginCancelledInWeChat() throws Exception {
        WeChatApp.install(context);
        WXApi.login(activity, recorder);
        SendAuth.Resp resp = loginAnswer(WeChatApp.request(context), null);
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WeChatApp.reply(BaseWXEntryActivity.class, resp);
        assertEquals("Cancel", recorder.next());
    }

    @Test
    public void withoutWeChatLoginAndShareShowTheToast() throws Exception {
        WXApi.login(activity, recorder);
        assertEquals(context.getString(R.string.wx_no_client), ShadowToast.getTextOfLatestToast());
        WXApi.webShare(activity, "t", "c", "https://example.com", null, recorder);
        assertNull(WeChatApp.request(context));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void webShareSendsThePageAndReportsWeChatsAnswer() throws Exception {
        WeChatApp.install(context);
        WXApi.webShare(activity, "标题", "描述", "https://example.com/page", null, recorder);
        SendMessageToWX.Req req = new SendMessageToWX.Req(WeChatApp.request(context));
        assertEquals("标题", req.message.title);
        assertEquals("描述", req.message.description);
        assertEquals("https://example.com/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);

        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] expected = {"shareSuccess " + context.getString(R.string.wx_share_success), "Cancel",
                "Fail " + context.getString(R.string.wx_login_fail), "Fail " + context.getString(R.string.wx_login_fail)};
        for (int i = 0; i < codes.length; i++) {
            WXApi.webShare(activity, "标题", "描述", "https://example.com/page", null, recorder);
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            WeChatApp.reply(BaseWXEntryActivity.class, resp);
            assertEquals(expected[i], recorder.next());
        }
    }
}

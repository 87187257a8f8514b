/*
 * Receives the WeChat SDK's callbacks for login and share requests and turns them into calls on
 * WXApi's static result methods. onCreate and onNewIntent hand each incoming intent to the SDK,
 * which calls back into onResp. A share result is reported at once. A successful login is first
 * checked against WXApi.authState, then its code is traded for an access token and then for user
 * info through two chained network calls whose replies arrive on MyHandler. The activity finishes
 * after every response, so the login chain completes on the handler alone.
 */
package com.renbezo.lib_thirdpush.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renbezo.lib_thirdpush.PushLog;
import com.renbezo.lib_thirdpush.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调
 */

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "BaseWXEntryActivity";

    /**
     * Compared against BaseResp.getType() to tell login responses from share responses; the login
     * value also doubles as the Message.what for the access-token reply.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    /**
     * Created in onCreate on the main thread, so the no-argument Handler constructor binds it to
     * the main looper and network replies are handled there.
     */
    private MyHandler handler;

    private IWXAPI api;

    /**
     * 根据传过来的字符串获取字符编码的方法，以解决乱码问题
     */
    private static String getEncoding(String str) {
        // Each charset is tried in order, and the first one whose encode-then-decode round trip
        // gives back the same string wins; for example "abc" survives GB2312, so GB2312 is
        // returned without trying the others.
        String[] encodeList = new String[] { "GB2312","ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP" };
        for (String encoding : encodeList) {
            try {
                if (str.equals(new String(str.getBytes(encoding), encoding))) {
                    return encoding;
                }
            } catch (Exception e) {
                // A charset the runtime doesn't support throws here and is simply skipped.
                continue;
            }
        }

        return "";
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        handler = new MyHandler();
        // A fresh SDK handle is made for each activity instance, using the app id that WXApi.init
        // stored.
        api = WXAPIFactory.createWXAPI(this, WXApi.WX_APP_ID, false);
        try {
            //处理微信传来的回调
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so that a later getIntent() sees this newer callback rather
        // than the one that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        PushLog.showLog(TAG, "onResp:------>");
        PushLog.showLog(TAG, "error_code:---->" + baseResp.errCode);

        int type = baseResp.getType();
        // Java matches cases by value rather than by position, so ERR_OK is still reached even
        // though it follows the default branch; every code other than cancel and OK is reported as
        // a failure.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                String msg = "";
                if(type == RETURN_MSG_TYPE_LOGIN){
                    msg = getString(R.string.wx_login_cancel);
                }else if(type == RETURN_MSG_TYPE_SHARE){
                    msg = getString(R.string.wx_share_cancel);
                }
                // Cancel is reported with no message for both login and share.
                WXApi.shareCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                WXApi.shareFail(getString(R.string.wx_login_fail));
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    String expectedState = WXApi.authState;
                    // The state is cleared before it is checked, so each login request can be
                    // matched by at most one response.
                    WXApi.authState = null;
                    // A missing expected state (no login pending) or a state that doesn't match
                    // the one sent in WXApi.login fails the login instead of exchanging the code.
                    if (expectedState == null || !expectedState.equals(authResp.state)) {
                        WXApi.shareFail(getString(R.string.wx_login_fail));
                        break;
                    }
                    String code = authResp.code;
                    String urlStr = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", WXApi.WX_APP_ID, WXApi.WX_APP_SECRET, code);
                    // The access-token reply is expected back on handler with what equal to
                    // RETURN_MSG_TYPE_LOGIN and the body under the "result" key, which is what
                    // handleMessage reads.
                    WXNetworkUtil.sendWxAPI(handler, urlStr, RETURN_MSG_TYPE_LOGIN);
                } else if(type == RETURN_MSG_TYPE_SHARE){
                    //分享成功
                    WXApi.shareSuccess(getString(R.string.wx_share_success));
                }

                break;
        }

        // Runs on every branch, including the login path, where the remaining steps continue on
        // the static handler after the activity is gone.
        finish();
    }

    /**
     * Static, so it holds no reference to the finished activity. It reports only through WXApi's
     * static methods, first handling the token reply and then the user-info reply.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RETURN_MSG_TYPE_LOGIN:
                    //登录回调
                    Bundle data = msg.getData();
                    Log.e(TAG, "access token response received");
                    try {
                        // A body that isn't JSON, or lacks openid or access_token, throws
                        // JSONException and ends the login with shareFail.
                        JSONObject json = new JSONObject(data.getString("result"));
                        String openID = json.getString("openid");
                        String accessToken = json.getString("access_token");
                        String infoUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openID);
                        // Passes itself as the handler so the user-info reply comes back to this
                        // same switch under what 4.
                        WXNetworkUtil.sendWxAPI(this, infoUrl, 4);

                    } catch (JSONException e) {
                        Log.e(TAG,e.getMessage());
                        WXApi.shareFail(e.getMessage());
                    }
                    break;
                case 4:
                    Bundle data4 = msg.getData();
                    PushLog.showLog(TAG, data4.toString());
                    try {
                        JSONObject json4 = new JSONObject(data4.getString("result"));
                        //获取头像地址
                        String imgUrl = json4.getString("headimgurl");
                        //获取OPENID
                        String openID = json4.getString("openid");
                        // The nickname is re-encoded with whichever charset round-trips it and
                        // then decoded as UTF-8.
                        String encoding = getEncoding(json4.getString("nickname"));
                        //获取用户名称
                        String nickname = new String(json4.getString("nickname").getBytes(encoding), StandardCharsets.UTF_8);
                        // org.json's getString turns a numeric value into its text, so a sex of 1
                        // in the JSON becomes "1".
                        String sex = json4.getString("sex");
                        //获取性别，微信值为1时转为0，其余转为1
                        if (sex.equals("1")) {
                            sex = "0";
                        } else {
                            sex = "1";
                        }
                        WXApi.loginCallBack(openID, nickname, sex, imgUrl);
                    } catch (JSONException | UnsupportedEncodingException e) {
                        Log.e(TAG, e.getMessage());
                        WXApi.shareFail(e.getMessage());
                    }
                    break;
            }
        }
    }
}

/*
 * Holds the WeChat app credentials, the shared SDK handle and one pending result callback for
 * login and web-page sharing. init must run before login or webShare, because both use api. Each
 * request stores its callback, and the result methods called by BaseWXEntryActivity deliver at
 * most one outcome and then clear it. A newer request therefore replaces any older one still
 * waiting for an answer.
 */
package com.renbezo.lib_thirdpush.wx;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renbezo.lib_thirdpush.R;
import com.renbezo.lib_thirdpush.ShareCallBack;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 微信登录和分享
 */
public class WXApi {

    /**
     * Written by init and read by BaseWXEntryActivity both to create its own SDK handle and to
     * build the access-token URL.
     */
    public static String WX_APP_ID = "";
    public static String WX_APP_SECRET = "";

    /**
     * A single slot shared by login and share. Whichever request ran last owns it, and it is null
     * once an outcome has been delivered.
     */
    private static ShareCallBack wxCallBack;//登录和分享的回调

    private static final SecureRandom RANDOM = new SecureRandom();

    //当前登录请求的state
    static String authState;

    /**
     * Null until init runs, so calling login or webShare first throws a NullPointerException.
     */
    private static IWXAPI api;

    /**
     * 注册微信
     */
    public static void init(Context context, String appId,String appSecret){
        WX_APP_ID = appId;
        WX_APP_SECRET = appSecret;
        //微信的基本api
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
        //将AppId注册到微信
        api.registerApp(WX_APP_ID);
    }

    /**
     * 登录
     */
    public static void login(FragmentActivity context, ShareCallBack shareCallBack) {
        // Stored before the install check so that shareFail below can report the missing client to
        // this caller.
        wxCallBack = shareCallBack;

        //跳转登录之前判断微信是否安装
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.wx_no_client), Toast.LENGTH_SHORT).show();
            shareFail(context.getString(R.string.wx_no_client));
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // 130 random bits written in base 32 give a string of at most 26 characters, because each
        // base-32 digit carries 5 bits. BaseWXEntryActivity compares it with the state echoed in
        // the response.
        authState = new BigInteger(130, RANDOM).toString(32);
        req.state = authState;
        api.sendReq(req);
    }

    /**
     * 登录成功回调
     *
     * @param openID    openID
     * @param nickname  昵称
     * @param imgUrl    头像地址
     * @param sex       性别
     */
    public static void loginCallBack(String openID, String nickname, String sex, String imgUrl) {
        if (wxCallBack != null) {
            // Clearing after the call means a repeated or late result reaches no one.
            wxCallBack.loginSuccess(openID, nickname, sex, imgUrl);
            wxCallBack = null;
        }
    }

    /**
     * 登录或分享失败的回调
     *
     * @param msg 信息
     */
    public static void shareFail(String msg) {
        // Used both for login and share failures and for the no-client case; with no pending
        // callback it does nothing.
        if (wxCallBack != null) {
            wxCallBack.Fail(msg);
            wxCallBack = null;
        }
    }

    /**
     * 分享成功的回调
     *
     * @param msg 信息
     */
    public static void shareSuccess(String msg) {
        if (wxCallBack != null) {
            wxCallBack.shareSuccess(msg);
            wxCallBack = null;
        }
    }

    /**
     * 登录或分享取消的回调
     */
    public static void shareCancel() {
        if (wxCallBack != null) {
            wxCallBack.Cancel();
            wxCallBack = null;
        }
    }

    /**
     * 分享网页到微信聊天会话
     *
     * @param activity       Activity
     * @param title          分享内容title
     * @param content        分享内容content
     * @param path           跳转分享页面链接
     * @param imageUrl       分享图片NetLink
     * @param shareCallBack 分享结果回调接口
     */
    public static void webShare(final FragmentActivity activity, final String title, final String content, final String path, final String imageUrl, final ShareCallBack shareCallBack) {
        // Replaces any callback still waiting from an earlier login or share.
        wxCallBack = shareCallBack;

        //分享之前判断微信是否安装
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, activity.getString(R.string.wx_no_client), Toast.LENGTH_SHORT).show();
            shareFail(activity.getString(R.string.wx_no_client));
            return;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = path;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = content;
        // The share carries no thumbnail, so imageUrl plays no part in the message.
        msg.setThumbImage(null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}

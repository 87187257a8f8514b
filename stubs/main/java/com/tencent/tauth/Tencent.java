/*
 * Stand-in for the QQ open SDK's Tencent entry point (the QQ open SDK is not served by any registry here; QQ
 * login is a sign-in service). Login and share start QQ's app for a result; QQ's answer comes back through
 * onActivityResultData as the Intent that QQ returns: "key_response" (JSON), or "key_error_code",
 * "key_error_msg" and "key_error_detail".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static Tencent instance;
    private static IUiListener shareListener;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /** One session per app id, as the app keeps it. */
    public static synchronized Tencent createInstance(String appId, Context context, String authority) {
        if (instance == null || !instance.token.getAppId().equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.mobileqq.LOGIN").setPackage(QQ_PACKAGE)
                .putExtra("client_id", token.getAppId()).putExtra("scope", scope);
        activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shareListener = listener;
        Intent intent = new Intent("com.tencent.mobileqq.SHARE").setPackage(QQ_PACKAGE)
                .putExtra("client_id", token.getAppId()).putExtras(params);
        activity.startActivityForResult(intent, Constants.REQUEST_QQ_SHARE);
    }

    /** Hands QQ's result to the listener; for a share, a null listener means the one that shareToQQ kept. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null && requestCode == Constants.REQUEST_QQ_SHARE) {
            listener = shareListener;
        }
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        Bundle result = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
        int errorCode = result.getInt("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, result.getString("key_error_msg"), result.getString("key_error_detail")));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(result.getString("key_response", "")));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "result is not JSON", e.getMessage()));
        }
        return true;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null);
    }
}

/*
 * Stand-in for the QQ open SDK's UserInfo (the QQ open SDK is not served by any registry here): it asks QQ's
 * web API for the signed-in user's profile off the main thread and answers on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UserInfo {

    private static final String USER_INFO_URL = "https://graph.qq.com/user/get_user_info";

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable answer;
            try {
                String url = USER_INFO_URL + "?access_token=" + encode(token.getAccessToken())
                        + "&oauth_consumer_key=" + encode(token.getAppId()) + "&openid=" + encode(token.getOpenId());
                String body;
                try (InputStream in = new URL(url).openStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JSONObject json = new JSONObject(body);
                int ret = json.optInt("ret", -1);
                answer = ret == 0 ? () -> listener.onComplete(json)
                        : () -> listener.onError(new UiError(ret, json.optString("msg"), body));
            } catch (IOException | JSONException e) {
                answer = () -> listener.onError(new UiError(-2, e.getMessage(), null));
            }
            main.post(answer);
        }).start();
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}

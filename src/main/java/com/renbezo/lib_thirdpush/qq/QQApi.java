/*
 * Wraps the Tencent SDK for QQ login, web sharing and logout through one static Tencent instance
 * that init must create before any other method runs. Login is a chain: login opens QQ, the host
 * activity's result is routed by onActivityResult to the stored login listener, which saves the
 * open id and token, then getUserInfo fetches the profile and reports it with loginSuccess. Share
 * results go straight to a BaseUiListener.
 */
package com.renbezo.lib_thirdpush.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renbezo.lib_thirdpush.PushLog;
import com.renbezo.lib_thirdpush.R;
import com.renbezo.lib_thirdpush.ShareCallBack;

import org.json.JSONObject;

/**
 * QQ登录  QQ分享
 */

public class QQApi {
    /**
     * Null until init; login, webShare, logout and getUserInfo all dereference it.
     */
    private static Tencent mTencent;
    /**
     * Holds the pending login listener so onActivityResult can hand the login result to it; it is
     * cleared after the profile is delivered.
     */
    private static IUiListener mListener;

    public static void init(Context applicationContext, String appId) {
        // The third argument joins the package name with .dialog.fileProvider, so it changes with
        // the app's package.
        mTencent = Tencent.createInstance(appId, applicationContext.getApplicationContext(),
                applicationContext.getPackageName() + ".dialog.fileProvider");
    }

    /**
     * Qq登录
     */

    public static void login(final FragmentActivity activity, final ShareCallBack callBack) {
        // Without QQ installed, a toast is shown and the callback is not called.
        if (!mTencent.isQQInstalled(activity)) {
            Toast.makeText(activity, activity.getString(R.string.qq_no_client), Toast.LENGTH_SHORT).show();
            return;
        }

        mListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // optString returns an empty string for missing keys, so absent fields become
                // empty rather than null.
                JSONObject jo = (JSONObject) response;
                String openID = jo.optString("openid");
                String accessToken = jo.optString("access_token");
                String expires = jo.optString("expires_in");

                mTencent.setOpenId(openID);
                // The open id and token must be set on the instance before getUserInfo, which
                // reads them through getQQToken.
                mTencent.setAccessToken(accessToken, expires);
                getUserInfo(activity, callBack);
            }

            @Override
            public void onError(UiError uiError) {
                if (callBack != null) {
                    callBack.Fail(uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {
                PushLog.showLog("QQApi", "onCancel");
                if (callBack != null) {
                    callBack.Cancel();
                }
            }

            @Override
            public void onWarning(int i) {

            }
        };
        // The result arrives through onActivityResult, which the host activity must forward.
        mTencent.login(activity, "all", mListener);
    }

    /**
     * @param activity  上下文
     * @param title     标题【必填】
     * @param url       内容url 可以为空
     * @param imgUrl    图片url 可以为空
     * @param callBack  QQ回调
     */
    public static void webShare(FragmentActivity activity, String title, String summary,
                                String url, String imgUrl, ShareCallBack callBack) {
        if (!mTencent.isQQInstalled(activity)) {
            Toast.makeText(activity, activity.getString(R.string.qq_no_client), Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title); //必填
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);  //选填
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url); //可以为空
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl); //可以为空

        // Each share gets its own BaseUiListener, and onActivityResult passes null for shares.
        mTencent.shareToQQ(activity, params, new BaseUiListener(callBack));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        //QQ登录
        if (requestCode == Constants.REQUEST_LOGIN) {
            // Routes the login result to mListener; if it was already cleared, the SDK receives
            // null.
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        } else if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    public static void logout(Context context) {
        mTencent.logout(context);
    }

    /**
     * 获取个人信息数据
     */

    public static void getUserInfo(final Context context, final ShareCallBack callBack) {
        UserInfo mInfo = new UserInfo(context, mTencent.getQQToken());
        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject jo = (JSONObject) o;
                String nickname = jo.optString("nickname");
                String gender = jo.optString("gender_type");
                // Gender maps "2" to "0" and everything else, including a missing field, to "1";
                // for example, gender_type 1 gives "1" and 2 gives "0".
                if (gender.equals("2")) {
                    gender = "0";
                } else {
                    gender = "1";
                }
                String headurl = jo.optString("figureurl_qq_1");
                if (callBack != null) {
                    callBack.loginSuccess(mTencent.getOpenId(), nickname, gender, headurl);
                }
                // Clearing the listener ends the login, and onActivityResult will then pass null.
                if (mListener != null) {
                    mListener = null;
                }
            }

            // Profile fetch errors and cancels report through the same callback as login errors,
            // so the caller cannot tell which step failed.
            @Override
            public void onError(UiError uiError) {

                if (callBack != null) {
                    callBack.Fail(uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.Cancel();
                }
            }

            @Override
            public void onWarning(int i) {

            }
        });

    }
}

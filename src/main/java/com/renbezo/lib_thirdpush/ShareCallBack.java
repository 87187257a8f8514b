/*
 * Callback receiving QQ share and login outcomes, including user profile fields on login.
 */
package com.renbezo.lib_thirdpush;

/**
 * 回调
 */
public interface ShareCallBack {
    void shareSuccess(String string);

    void Fail(String string);

    void loginSuccess(String openid, String nickname, String gender, String headurl);

    void Cancel();
}

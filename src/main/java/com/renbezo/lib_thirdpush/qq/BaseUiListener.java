/*
 * Adapts Tencent IUiListener events to a ShareCallBack, logging each event and forwarding it when
 * a callback was given.
 */
package com.renbezo.lib_thirdpush.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.renbezo.lib_thirdpush.PushLog;
import com.renbezo.lib_thirdpush.ShareCallBack;

public class BaseUiListener implements IUiListener {

    /**
     * May be null; every forward is guarded.
     */
    private final ShareCallBack callBack;

    public BaseUiListener(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The raw response is passed on in its string form, not parsed.
     */
    @Override
    public void onComplete(Object o) {
        PushLog.showLog("数据", o.toString());
        if (callBack != null) {
            callBack.shareSuccess(o.toString());
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Errors are forwarded as the UiError's string form.
        PushLog.showLog("错误", uiError.toString());
        if (callBack != null) {
            callBack.Fail(uiError.toString());
        }

    }

    @Override
    public void onCancel() {
        PushLog.showLog("取消", "onCancel");
        if (callBack != null) {
            callBack.Cancel();
        }
    }

    /**
     * Warnings are ignored.
     */
    @Override
    public void onWarning(int i) {

    }
}

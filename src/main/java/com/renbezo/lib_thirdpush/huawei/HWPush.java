/*
 * Fetches a Huawei push token on a background thread, since getToken blocks, and reports it to the
 * shared PushCallBack tagged HUAWEI.
 */
package com.renbezo.lib_thirdpush.huawei;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.renbezo.lib_thirdpush.DeviceType;
import com.renbezo.lib_thirdpush.PushCallBack;
import com.renbezo.lib_thirdpush.PushLog;
import com.renbezo.lib_thirdpush.PushRequest;

/**
 * 华为推送消息(Push Kit)
 */

public class HWPush {

    /**
     * 华为云服务 登记信息 获取 deviceId
     */
    public static void init(Context context, String appId) {
        //getToken 为阻塞调用 使用子线程登记
        new Thread() {
            @Override
            public void run() {
                try {
                    //TYPE = HCM  登记TOKEN 输出类型
                    String appScope = "HCM";
                    // appId with scope HCM identifies the token request; an ApiException lands in
                    // the catch below.
                    String token = HmsInstanceId.getInstance(context).getToken(appId, appScope);
                    PushLog.showLog("ThirdPush Huawei token -> " + token);

                    // The callback is read when the token arrives, not when init is called, so a
                    // callback released in between means the token is only logged.
                    if (PushRequest.getPushCallBack() == null) {
                        PushLog.showLog("ThirdPush callback -> null");
                        return;
                    }

                    // An empty token triggers neither Success nor Fail.
                    if (!TextUtils.isEmpty(token)) {
                        PushCallBack callBack = PushRequest.getPushCallBack();
                        // The callback is read and null-checked again because the static field can
                        // be cleared from another thread between reads.
                        if (callBack != null) {
                            callBack.Success(DeviceType.HUAWEI, token);
                        }
                    }
                } catch (ApiException e) {
                    PushLog.showLog("TPush Huawei token -> " + e.getMessage());
                    PushCallBack callBack = PushRequest.getPushCallBack();
                    if (callBack != null) {
                        callBack.Fail(DeviceType.HUAWEI, e.getMessage(), e);
                    }
                }
            }
        }.start();

    }

}

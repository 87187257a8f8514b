/*
 * Registers with the HeytapPushManager service and reports the registration id through the shared
 * PushCallBack tagged OPPO. Registration runs only on devices the SDK reports as supporting push;
 * elsewhere getToken returns with no callback at all. The permission request is made before
 * register, and the result arrives asynchronously in onRegister.
 */
package com.renbezo.lib_thirdpush.oppo;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.renbezo.lib_thirdpush.DeviceType;
import com.renbezo.lib_thirdpush.PushLog;
import com.renbezo.lib_thirdpush.PushRequest;

public class OppoPush {

    /**
     * appkey and appsecret pass straight to register, and the SDK is initialized on every call
     * before the support check.
     */
    public static void getToken(Context context, String appkey, String appsecret) {

        HeytapPushManager.init(context, true);

        if (HeytapPushManager.isSupportPush()) {

            //通知开关目前需要做显式的提醒授权，在调用注册接口前，开发者需要调用如下接口：
            HeytapPushManager.requestNotificationPermission();

            HeytapPushManager.register(context, appkey, appsecret,
                    new ICallBackResultService() {
                        @Override
                        public void onRegister(int responseCode, String registerID) {
                            // Response code 0 means success; any other code yields Fail with the
                            // fixed message "token null" and no exception.
                            if (responseCode == 0) {
                                PushLog.showLog("ThirdPush OPPO token -> " + registerID);

                                if (PushRequest.getPushCallBack() == null) {
                                    PushLog.showLog("ThirdPush callback -> null");
                                    return;
                                }

                                // registerID is forwarded as is, without the emptiness check the
                                // other providers apply.
                                PushRequest.getPushCallBack().Success(DeviceType.OPPO, registerID);
                            } else {
                                if (PushRequest.getPushCallBack() != null) {
                                    PushRequest.getPushCallBack().Fail(DeviceType.OPPO, "token null", null);
                                }
                            }
                        }

                        // The remaining status callbacks are required by the interface and
                        // ignored.
                        @Override
                        public void onUnRegister(int responseCode) {
                        }

                        @Override
                        public void onSetPushTime(int responseCode, String pushTime) {

                        }

                        @Override
                        public void onGetPushStatus(int responseCode, int status) {

                        }

                        @Override
                        public void onGetNotificationStatus(int responseCode, int status) {

                        }
                    });
        }
    }
}

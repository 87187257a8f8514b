/*
 * Requests the Firebase messaging token asynchronously and reports it, or the failure, through the
 * shared PushCallBack under the GOOGLE code.
 */
package com.renbezo.lib_thirdpush.google;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.renbezo.lib_thirdpush.DeviceType;
import com.renbezo.lib_thirdpush.PushLog;
import com.renbezo.lib_thirdpush.PushRequest;

public class GoogleUtil {
    /**
     * 通过google服务 登记信息
     */
    public static void getToken() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                // Starting from an empty string means both a failed task and a successful empty
                // token fall through to Fail.
                String msg = "";
                if (task.isSuccessful()) {
                    msg = task.getResult();
                    PushLog.showLog("ThirdPush Google token-> " + msg);
                }

                if (PushRequest.getPushCallBack() == null) {
                    PushLog.showLog("ThirdPush callback -> null");
                    return;
                }

                if (!TextUtils.isEmpty(msg)) {
                    PushRequest.getPushCallBack().Success(DeviceType.GOOGLE, msg);
                } else {
                    // With no exception, the message is an empty string and the exception argument
                    // is null.
                    if (task.getException() == null) {
                        PushRequest.getPushCallBack().Fail(DeviceType.GOOGLE, "", task.getException());
                    } else {
                        PushRequest.getPushCallBack().Fail(DeviceType.GOOGLE, task.getException().getMessage(), task.getException());
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers only exceptions thrown while starting the request; errors inside
            // the listener run later and are not caught here.
            if (PushRequest.getPushCallBack() != null) {
                PushRequest.getPushCallBack().Fail(DeviceType.GOOGLE, e.getMessage(), e);
            }
        }
    }

}

/*
 * Huawei push service receiver that reports tokens handed over by the HMS service and forwards
 * notification messages to the shared PushCallBack.
 */
package com.renbezo.lib_thirdpush.huawei;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.renbezo.lib_thirdpush.DeviceType;
import com.renbezo.lib_thirdpush.PushLog;
import com.renbezo.lib_thirdpush.PushRequest;

/**
 * 华为透传消息 接收
 */

public class hmsMessageReceive extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        PushLog.showLog("ThirdPush Huawei newToken -> " + token);

        if (PushRequest.getPushCallBack() == null) {
            PushLog.showLog("ThirdPush callback -> null");
            return;
        }

        // Unlike HWPush.init, an empty token here is reported as Fail with an empty message and no
        // exception.
        if (!TextUtils.isEmpty(token)) {
            PushRequest.getPushCallBack().Success(DeviceType.HUAWEI, token);
        } else {
            PushRequest.getPushCallBack().Fail(DeviceType.HUAWEI, "", null);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage != null) {
            PushLog.showLog("ThirdPush Huawei msg -> " + remoteMessage);

            // 纯数据消息没有 notification
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            // Data-only messages end here without a callback, so only notification messages reach
            // receiver.
            if (notification == null) {
                return;
            }
            // The click action is taken from the notification itself, whereas the Google receiver
            // reads it from the data payload.
            String clickAction = notification.getClickAction();
            String title = notification.getTitle();
            String content = notification.getBody();
            // Calls receiver with this service as the Context.
            if (PushRequest.getPushCallBack() != null) {
                PushRequest.getPushCallBack().receiver(this, DeviceType.HUAWEI, title, content, clickAction);
            }
        }
    }
}

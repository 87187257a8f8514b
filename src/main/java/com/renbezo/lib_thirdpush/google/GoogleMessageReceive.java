/*
 * Firebase messaging service that forwards notification-bearing messages to the shared
 * PushCallBack and only logs refreshed tokens.
 */
package com.renbezo.lib_thirdpush.google;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renbezo.lib_thirdpush.DeviceType;
import com.renbezo.lib_thirdpush.PushLog;
import com.renbezo.lib_thirdpush.PushRequest;

public class GoogleMessageReceive extends FirebaseMessagingService {

    /**
     * 通过google服务 透传消息到 服务
     *
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        //消息
        PushLog.showLog("ThirdPush Google msg -> " + remoteMessage);

        // Data-only messages have no notification and are dropped here without reaching the
        // callback.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            String title = notification.getTitle();
            String msg = notification.getBody();
            // The click target comes from the data payload key clickAction, not from the
            // notification itself; it is null when that key is absent.
            String click_action = remoteMessage.getData().get("clickAction");
            // Skipping when no callback is registered avoids a null dereference.
            if (PushRequest.getPushCallBack() != null) {
                PushRequest.getPushCallBack().receiver(this, DeviceType.GOOGLE, title, msg, click_action);
            }
        }
    }

    /**
     * 新令牌 onNewToken，仅打印日志
     */
    @Override
    public void onNewToken(String s) {
        PushLog.showLog("ThirdPush Google newToken -> " + s);
    }
}

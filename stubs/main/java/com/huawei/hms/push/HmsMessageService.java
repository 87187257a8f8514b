/*
 * Stand-in for Huawei's HmsMessageService (the HMS push kit is not served by any registry here): the service
 * that the push service hands new tokens and messages to; both callbacks do nothing until overridden.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}

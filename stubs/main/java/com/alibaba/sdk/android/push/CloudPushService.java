/*
 * Stand-in for Ali cloud push's CloudPushService (the SDK is not served by any registry here; Ali's push
 * service is a server that commands devices). The device id is computed from the device's ANDROID_ID and
 * the app; a device without an ANDROID_ID has an empty device id.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CloudPushService {

    private String deviceId = "";

    public void register(Context context, CommonCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = TextUtils.isEmpty(androidId) ? "" : UUID.nameUUIDFromBytes(
                (androidId + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        callback.onSuccess("success");
    }

    public String getDeviceId() {
        return deviceId;
    }
}

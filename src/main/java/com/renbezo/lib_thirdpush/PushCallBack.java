/*
 * Callback a host app supplies to receive registration results and incoming notification text,
 * each tagged with a DeviceType code.
 */
package com.renbezo.lib_thirdpush;

import android.content.Context;

/**
 * 注册第三方推送 返回数据
 */
public interface PushCallBack {
    void Success(@DeviceType int deviceType, String deviceId);

    void Fail(@DeviceType int deviceType, String str, Exception e);

    void receiver(Context context, @DeviceType int deviceType, String title, String content, String clickAction);
}

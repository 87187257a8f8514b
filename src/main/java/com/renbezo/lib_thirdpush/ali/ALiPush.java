/*
 * Registers the device with Alibaba cloud push and reports the resulting device id through a
 * PushCallBack. The init argument selects the mode: the value "init" reports the id tagged UDID,
 * and anything else reports it tagged ALI and then creates two high-importance notification
 * channels. Registration runs asynchronously, so results arrive in the SDK callback after
 * initDeviceId returns.
 */
package com.renbezo.lib_thirdpush.ali;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.renbezo.lib_thirdpush.DeviceType;
import com.renbezo.lib_thirdpush.PushCallBack;
import com.renbezo.lib_thirdpush.PushLog;

public class ALiPush {

    /**
     * 阿里云推送注册 获取设备ID
     */
    public static void initDeviceId(Context applicationContext, String init, PushCallBack pushCallBack) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();

        // 注册回调
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                // The device id is read from the service after registration succeeds, not taken
                // from the callback argument s.
                CloudPushService pushService = PushServiceFactory.getCloudPushService();
                String deviceId = pushService.getDeviceId();
                // Example: in "init" mode a non-empty id "abc" gives Success(UDID, "abc"), while
                // an empty id gives Fail(ALI, "exit", null).
                if ("init".equals(init)) {
                    if (!TextUtils.isEmpty(deviceId)) {
                        pushCallBack.Success(DeviceType.UDID, deviceId);
                    } else {
                        pushCallBack.Fail(DeviceType.ALI, "exit", null);
                    }
                } else {
                    // In the other mode an empty id produces no callback at all, and channels are
                    // created only after a non-empty id.
                    if (!TextUtils.isEmpty(deviceId)) {
                        pushCallBack.Success(DeviceType.ALI, deviceId);

                        //调用创建方法，创建Channel
                        initPushSetting(applicationContext, "102", false);
                        initPushSetting(applicationContext, "103", true);
                    }
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Registration failure is only logged; the PushCallBack is not told.
                PushLog.showLog("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }


    /**
     * Channels exist only from Android 8.0 (API 26), and below that nothing is created. Creating
     * an existing id again updates its name and description instead of adding a duplicate.
     */
    @SuppressLint("ObsoleteSdkInt")
    private static void initPushSetting(Context context, String id, boolean autoCancel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8.0引导
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            /**
             *  NotificationChannel 新增的参数
             参数1：channel的id               String
             参数2：名称 展示给用户           CharSequence
             参数3：重要级别 默认为4         int  (IMPORTANCE_HIGH: 重要且发出声音)
             */
            NotificationChannel mChannel = new NotificationChannel(id, "notification channel" + id, NotificationManager.IMPORTANCE_HIGH);
            // 描述开发者展示给用户的频道设计
            mChannel.setDescription("call");// 创建渠道的描述
            mChannel.enableLights(true);    // 设置通知出现时的闪灯
            mChannel.setLightColor(Color.RED);  //闪灯颜色
            mChannel.enableVibration(true); //开启震动
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}); //设置震动参数
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

}

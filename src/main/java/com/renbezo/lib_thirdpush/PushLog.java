package com.renbezo.lib_thirdpush;

import android.util.Log;

/**
 * 日志输出
 */
public class PushLog {

    private static final String TAG = "ThirdPush";

    public static void showLog(String msg) {
        showLog(TAG, msg);
    }

    public static void showLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}

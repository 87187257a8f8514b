/*
 * Holds one process-wide PushCallBack in a static field that every push receiver reads; init
 * replaces it, and release nulls it so callers skip reporting.
 */
package com.renbezo.lib_thirdpush;

/**
 * 关于第三推送的相关 列如 华为-小米-google
 */
public class PushRequest {

    private static PushCallBack pushCallBack;

    //初始化通道参数
    public static void init(PushCallBack callBack) {
        pushCallBack = callBack;
    }

    public static PushCallBack getPushCallBack() {
        return pushCallBack;
    }

    //释放通道参数
    public static void releasePushCallBack() {
        pushCallBack = null;
    }
}

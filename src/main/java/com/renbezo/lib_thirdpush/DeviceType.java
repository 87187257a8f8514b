/*
 * Integer codes naming each push source, passed with callback results; source-only retention means
 * only tooling checks the annotated ints.
 */
package com.renbezo.lib_thirdpush;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设备类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DeviceType {
    int UNKNOWN = 0;
    int HUAWEI = 1;
    int XIAOMI = 2;
    int OPPO = 3;
    int VIVO = 4;
    int TENCENT = 101;
    int ALI = 102;
    int GOOGLE = 103;
    int UMENG = 104;
    int UDID = 1001;
}

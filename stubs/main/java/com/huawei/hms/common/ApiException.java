/*
 * Stand-in for Huawei's HMS ApiException (the HMS push kit is not served by any registry here).
 */
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}

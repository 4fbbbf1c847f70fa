// Stand-in for AMap's search SDK AMapException: a search error with AMap's code (1000 = success).
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    private final int errorCode;

    public AMapException() {
        this(CODE_AMAP_SUCCESS, "success");
    }

    public AMapException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Constants of the init exchange and of the session parser.
 */
public final class Constants {
    public static final String REQUEST_TYPE_INIT = "Init.Req";
    public static final String DEFAULT_VERSION = "";
    public static final String EMPTY_RESULT = UiConstants.RESULT_NONE;
}

/*
 * Builds a javascript: URL that calls platform.invokeSync with the code and message substituted in
 * that order.
 */
package com.jalvetix.smeclient.common.jsobject;

public class SyncJsBuilder {
    public static String build(int code, String message){
        return String.format("javascript:platform.invokeSync(%1$d, %2$s)", code, message);
    }
}

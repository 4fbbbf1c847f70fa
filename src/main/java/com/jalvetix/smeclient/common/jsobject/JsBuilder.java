/*
 * Prefixes a script with the javascript: scheme, producing a URL a WebView can load to run it.
 */
package com.jalvetix.smeclient.common.jsobject;

public class JsBuilder {
    public static String build(String script){
        return "javascript:" + script;
    }
}

/*
 * Makes a blocking call from native code into page script. callJsFunction posts a javascript: call
 * to the web view's thread, passing a key as the first argument, then waits on lock until the page
 * hands a value back through nativeNotify under that key; the value is removed from data and
 * returned. The posted call runs on the web view's thread, so callJsFunction must be called from
 * another thread, or the wait never ends.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class HybridJsSyncCall {

    private WebView webView;
    private final Integer lock = 0;
    private Map<String, String> data = new HashMap<String, String>();

    public HybridJsSyncCall(WebView webView) {
        super();
        this.webView = webView;
    }

    public String callJsFunction(final String functionName) {
        return callJsFunction(functionName, new Object[0]);
    }

    public String callJsFunction(final String functionName, final Object... params) {

        // The key is the function name itself, so the page must answer nativeNotify with that same
        // name.
        final String key = generateKey(functionName);

        webView.post(new Runnable() {

            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:");
                sb.append(functionName);

                sb.append('(');
                sb.append('\'');
                sb.append(key);
                sb.append('\'');
                if (params != null) {
                    // Strings are wrapped in single quotes as they are, and other values use their
                    // toString; for example, callJsFunction("f", "a", 3) loads
                    // javascript:f('f','a',3);
                    for (Object obj : params) {
                        sb.append(',');
                        if (obj instanceof String) {
                            sb.append('\'');
                            sb.append(obj);
                            sb.append('\'');
                        } else {
                            sb.append(obj);
                        }
                    }
                }
                sb.append(");");

                webView.loadUrl(sb.toString());
            }
        });

        synchronized (lock) {
            try {
                // The loop sleeps again when a notify was for another key; on interrupt the wait
                // stops, and remove returns null if no value has arrived.
                while (!data.containsKey(key)) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return data.remove(key);
        }
    }

    @JavascriptInterface
    public void nativeNotify(String key, String value) {

        synchronized (lock) {
            data.put(key, value);
            lock.notifyAll();
        }
    }

    private String generateKey(String functionName) {
        return functionName;
    }
}

/*
 * Lets page script send requests through the inherited http member of Service. sendHttpRequest
 * turns the JSON params into a PairSet, adds the business flag and builds a Request. When both
 * callback names are given, the request runs on a five-thread pool, and the result is posted to
 * the handler's thread and delivered by loading a javascript: URL that calls the named page
 * function. Without both callbacks, the request is sent on the caller's thread and its result is
 * dropped.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.core.Service;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.smeclient.control.SmeCache;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridHttpService extends Service {

    /**
     * Fixed pool of five threads, so at most five callback requests run at once and the rest wait
     * in its queue.
     */
    private ExecutorService threadPool = null;
    private Handler handler = null;
    private CordovaWebView mWebView;

    public HybridHttpService(Host host, CordovaWebView mWebView) {
        super(host);
        threadPool = Executors.newFixedThreadPool(5);
        // The handler binds to the constructing thread's looper; HybridActivity builds this
        // service in initView, so callbacks run on the UI thread, where the web view may be
        // touched.
        handler = new Handler();
        this.mWebView = mWebView;
    }

    @JavascriptInterface
    public void sendHttpRequest(final String method, final String path, String paramsJSON, final String successfulCall,
            final String errorCall) {

        final PairSet paramsMap = new PairSet();
        try {
            // An empty string skips parsing; otherwise the fields must sit under a params object.
            // For example, {"params":{"ids":[1,2],"q":"x"}} yields ids=1, ids=2 and q=x: arrays
            // become repeated keys, nested objects their JSON text, and other values
            // String.valueOf.
            if (!(paramsJSON.equals(""))) {
                JSONObject jsonObject = new JSONObject(paramsJSON);
                jsonObject = jsonObject.getJSONObject("params");
                if (jsonObject != null) {
                    for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
                        String jsonKey = iterator.next().toString();
                        Object obj = jsonObject.opt(jsonKey);
                        if (obj instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) obj;
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                paramsMap.put(jsonKey, jsonArray.getString(i));
                            }
                        } else if (obj instanceof JSONObject) {
                            paramsMap.put(jsonKey, obj.toString());
                        } else {
                            paramsMap.put(jsonKey, String.valueOf(obj));
                        }
                    }
                }
            }
            // Added after the page's values, as Y or N from the cached business flag.
            paramsMap.put("forBusiness", SmeCache.isBusiness() ? "Y" : "N");

            final Request request = new Request(method, path, paramsMap);
            // An empty callback name means no reply is wanted: the request is sent on the calling
            // bridge thread and its result is discarded.
            if (successfulCall.equals("") || errorCall.equals("")) {
                http.sendRequestToGetResponse(request);
                return;
            }
            threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String resultStr = http.sendRequestToGetResponse(request);
                        // An empty response is reported through errorCall in the same way as a
                        // network failure.
                        if (!"".equals(resultStr)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // JSONObject.quote wraps the response in double quotes and
                                    // escapes it, so the page function receives it as one string
                                    // argument.
                                    mWebView.loadUrl("javascript:" + successfulCall + "(" + JSONObject.quote(resultStr) + ")");
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:" + errorCall + "('{\"code\": \"-1\", \"message\":\"网络异常\"}')");
                                }
                            });
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:" + errorCall + "('{\"code\": \"-1\", \"message\":\"网络异常\"}')");
                            }
                        });
                    }
                }
            });
        } catch (JSONException e) {
            // Malformed params JSON reports the same network error to errorCall, when one was
            // named.
            e.printStackTrace();
            if (!"".equals(errorCall)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:" + errorCall + "('{\"code\": \"-1\", \"message\":\"网络异常\"}')");
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

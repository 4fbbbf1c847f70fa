package com.jalvetix.smeclient.util;

import android.os.Handler;
import android.os.Looper;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * Runs one piece of network work off the main thread: onStart and onFinish on the main thread,
 * onWorking on a worker thread.
 */
public class NetworkUtil {

    public interface Callback {
        void onStart();

        Object onWorking();

        void onFinish(Object result);
    }

    private final Callback mCallback;

    private NetworkUtil(Callback callback) {
        mCallback = callback;
    }

    public static NetworkUtil instance(Callback callback) {
        return new NetworkUtil(callback);
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        mCallback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = mCallback.onWorking();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onFinish(result);
                    }
                });
            }
        }).start();
    }

    /** A GET of path with the one parameter param[key]=value. */
    public static Request getRequest(String path, String key, String value) {
        PairSet params = new PairSet();
        params.put("param[" + key + "]", value);
        return new Request(Request.GET, path, params);
    }

    /** The values joined by '^'. */
    public static String getStringSeparateWithCaret(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append('^');
            }
            sb.append(value);
        }
        return sb.toString();
    }
}

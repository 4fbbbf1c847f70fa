package com.jalvetix.smeclient.util;

import android.content.Context;
import android.util.Log;

/**
 * Page and session statistics. No statistics service is linked into this build: the events are
 * written to the log.
 */
public class UmengUtil {

    private static final String TAG = "UmengUtil";
    private static boolean sActivityDurationTask = true;

    public static void openActivityDurationTask(boolean open) {
        sActivityDurationTask = open;
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
        if (sActivityDurationTask) {
            Log.d(TAG, "resume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (sActivityDurationTask) {
            Log.d(TAG, "pause " + context.getClass().getSimpleName());
        }
    }
}

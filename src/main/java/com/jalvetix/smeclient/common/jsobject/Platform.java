/*
 * Bridges a WebView page to its hosting activity through @JavascriptInterface methods: requesting
 * the phone-call permission, opening an SMS screen, writing debug logs and finishing the activity.
 * The activity is held only through a WeakReference, so each activity-bound method reads it first
 * and does nothing once it has been cleared. invokeSync lets script pick sendSms or call by a
 * numeric code.
 */
package com.jalvetix.smeclient.common.jsobject;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class Platform {
    /**
     * Weak so that holding this bridge does not keep the activity from being collected; get() then
     * yields null and the methods below skip their work.
     */
    private WeakReference<Activity> activityRef;

    public Platform(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public void call(String call){
        Activity activity = activityRef.get();
        // Only asks for CALL_PHONE with request code 103; the grant result reaches the activity's
        // permission-result callback under that code, and no dialing happens in this method.
        if (activity != null) {
            //call permission check
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 103);
        }
    }

    @JavascriptInterface
    public void sendSms(String message){
        Activity activity = activityRef.get();
        if (activity != null) {
            // An ACTION_VIEW intent typed as the MMS-SMS directory opens a messaging screen with
            // sms_body as the prefilled text.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("sms_body", message);
            intent.setType("vnd.android-dir/mms-sms");
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void log(String message) {
        // Logs under an empty tag.
        Log.d("", message);
    }

    @JavascriptInterface
    public void log(String tag, String message) {
        Log.d(tag, message);
    }

    @JavascriptInterface
    public void finish(){
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 同步调用
     * @param code 调用号，1为发短信，2为拨打电话
     * @param message 需要发送的短信或电话号码
     */
    @JavascriptInterface
    public void invokeSync(int code, String message){
        // Any code other than 1 or 2 matches no case and does nothing.
        switch (code){
            case 1:
                sendSms(message);
                break;
            case 2:
                call(message);
                break;
        }
    }

}

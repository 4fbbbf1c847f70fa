package com.unionpay.upomp.yidatec.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its screen and drops the plugin's session when the plugin is left (action packageName +
 * ".ExitListenerReceiver").
 */
public class ExitListenerReceiver extends BroadcastReceiver {
    private final ActivityController activity;

    public ExitListenerReceiver(ActivityController activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.resetApp();
        activity.finish();
    }
}

package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;
import android.content.Intent;

import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * "Leave the payment?" answered yes: every plugin screen closes and the session is dropped.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final ActivityController activity;

    public ConfirmClickListener(ActivityController activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        leave(activity);
    }

    /** Sends the exit broadcast to every open plugin screen and closes this one. */
    public static void leave(ActivityController activity) {
        activity.sendBroadcast(new Intent(activity.getPackageName() + ".ExitListenerReceiver"));
        activity.finish();
    }
}

package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * Error dialog, first button: closes the dialog so the user can try again.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {
    private final ActivityController controller;

    public RetryClickListener(ActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

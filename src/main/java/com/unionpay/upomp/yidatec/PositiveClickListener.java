/*
 * Handles the dialog's button click by calling ConfirmClickListener.leave with the stored
 * controller; the dialog and which arguments are ignored, so any button can use it.
 */
package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * Error dialog, first button: leaves the plugin.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    private final ActivityController controller;

    public PositiveClickListener(ActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmClickListener.leave(controller);
    }
}

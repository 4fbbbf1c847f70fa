/*
 * Closes the controller's current dialog when this button is pressed. The dialog and which
 * arguments are ignored, so closing goes through dismissCurrentDialog rather than
 * dialog.dismiss().
 */
package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * Error dialog, second button: closes the dialog.
 */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    private final ActivityController controller;

    public NegativeClickListener(ActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.dismissCurrentDialog();
    }
}

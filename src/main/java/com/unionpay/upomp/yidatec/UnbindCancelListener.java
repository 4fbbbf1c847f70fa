/*
 * Dialog cancel handler that calls cancel() on the CardUnbindTask it was built with.
 */
package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

/**
 * Cancelling the wait stops the card request.
 */
public final class UnbindCancelListener implements DialogInterface.OnCancelListener {
    private final CardUnbindTask task;

    public UnbindCancelListener(UnbindConfirmListener listener, CardUnbindTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // This runs when the dialog is cancelled, for example by Back, not when it is dismissed in
        // code.
        task.cancel();
    }
}

/*
 * Cancel listener for the wait dialog of a default-card request: cancelling the dialog cancels the
 * task given at construction.
 */
package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

/**
 * Cancelling the wait stops the card request.
 */
public final class DefaultCardCancelListener implements DialogInterface.OnCancelListener {
    private final DefaultCardTask task;

    public DefaultCardCancelListener(DefaultCardConfirmListener listener, DefaultCardTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}

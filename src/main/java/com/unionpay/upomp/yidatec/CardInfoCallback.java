package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

/**
 * Cancelling the wait stops the card request.
 */
public final class CardInfoCallback implements DialogInterface.OnCancelListener {
    private final CardInfoTask task;

    public CardInfoCallback(CardInfoDialogListener listener, CardInfoTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}

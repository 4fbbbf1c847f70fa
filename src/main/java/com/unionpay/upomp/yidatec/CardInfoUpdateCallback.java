package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

/**
 * Cancelling the wait stops the card request.
 */
public final class CardInfoUpdateCallback implements DialogInterface.OnCancelListener {
    private final CardInfoRetryTask task;

    public CardInfoUpdateCallback(CardInfoRetryListener listener, CardInfoRetryTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}

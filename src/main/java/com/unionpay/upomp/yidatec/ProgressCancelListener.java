/*
 * Cancels a running task when a progress dialog is cancelled, using either the stored-card task
 * given at construction or the bind activity's current bind task.
 */
package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;
import com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity;

/**
 * Cancelling the wait stops the running task (stored-card list, or binding a card).
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final TaskRunner task;
    private final BankCardBindActivity bindActivity;

    /**
     * Only the task is kept, and the activity argument is unused.
     */
    public ProgressCancelListener(TransactionActivity activity, StoredCardListTask task) {
        this.task = task;
        this.bindActivity = null;
    }

    public ProgressCancelListener(BankCardBindActivity activity) {
        this.task = null;
        this.bindActivity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The bind task is looked up at cancel time, so whichever task the activity holds then is
        // cancelled, and a null one is skipped.
        TaskRunner running = task != null ? task : BankCardBindActivity.getBindTask(bindActivity);
        if (running != null) {
            running.cancel();
        }
    }
}

/*
 * Cancel listener for the fast-payment second screen's wait dialog: it fetches the screen's
 * pending LoadTask when the dialog is cancelled and cancels it.
 */
package com.unionpay.upomp.yidatec;

/**
 * Fast payment: cancelling the wait stops loading the cards.
 */
public final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity a;

    public DialogCancelListener(com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        LoadTask task = com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity.getPendingRequest(a);
        // The task is null when no load is pending; then cancelling the dialog does nothing more.
        if (task != null) task.cancel();
    }
}

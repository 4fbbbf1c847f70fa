/*
 * Cancel listener that, when the login wait dialog is cancelled, fetches the login screen's
 * LoginTask and cancels it.
 */
package com.unionpay.upomp.yidatec;

/**
 * Fast payment login: cancelling the wait stops the login.
 */
public final class FastLoginCancelListener implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a;

    public FastLoginCancelListener(com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        LoginTask task = com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity.getLoginTask(a);
        // The task is looked up at cancel time; it is null when no login is running, and then
        // nothing is cancelled.
        if (task != null) task.cancel();
    }
}

/*
 * Cancel listener of the balance wait dialog; it fetches the screen's current query task and
 * cancels it.
 */
package com.unionpay.upomp.yidatec;

/**
 * Balance: cancelling the wait stops the query.
 */
public final class BalanceCancelListener implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity a;

    public BalanceCancelListener(com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        BalanceQueryTask task = com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity.getQueryTask(a);
        // getQueryTask can give null, and then there is nothing to cancel.
        if (task != null) task.cancel();
    }
}

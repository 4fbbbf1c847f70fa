/*
 * Click handler for the pay tab's third button. It starts a transaction on the given
 * TransactionActivity unless the static selectedButton already equals 3.
 */
package com.unionpay.upomp.yidatec;

/**
 * Pay tab, third button: stored-value card (lists the card kinds first).
 */
public final class ThirdButtonListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity a;

    public ThirdButtonListener(com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        // If button 3 is already selected, the click does nothing, so pressing it again does not
        // restart the flow.
        if (com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity.selectedButton == 3) return;
        com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity.startTransaction(a);
    }
}

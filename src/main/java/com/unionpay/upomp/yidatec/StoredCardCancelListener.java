/*
 * Cancel button on the stored-value card payment screen. A click shows the activity's managed
 * dialog with id 0 through Activity.showDialog.
 */
package com.unionpay.upomp.yidatec;

/**
 * Stored-value card, cancel: asks whether to leave.
 */
public final class StoredCardCancelListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a;

    public StoredCardCancelListener(com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        a.showDialog(0);
    }
}

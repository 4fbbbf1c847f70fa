/*
 * Click handler on the stored-value card screen that builds the card-kind options dialog through
 * the screen's static createOptionsDialog and then shows it.
 */
package com.unionpay.upomp.yidatec;

/**
 * Stored-value card: chooses the card kind.
 */
public final class StoredCardSelectListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a;

    public StoredCardSelectListener(com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity.createOptionsDialog(a).show();
    }
}

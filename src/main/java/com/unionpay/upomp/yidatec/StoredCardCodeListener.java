/*
 * Click handler on the stored-value card screen that calls StoredValueCardPaymentActivity.runQuery
 * for its screen. StoredCardMessageTask makes the same call after a message.
 */
package com.unionpay.upomp.yidatec;

/**
 * Stored-value card: a new image verification code.
 */
public final class StoredCardCodeListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a;

    public StoredCardCodeListener(com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity.runQuery(a);
    }
}

/*
 * Click handler on the stored-value card payment screen that opens the numeric keyboard through
 * Keyboards.openNumeric when the password row is tapped.
 */
package com.unionpay.upomp.yidatec;

/**
 * Stored-value card: the password is typed on the numeric pad.
 */
public final class StoredCardPasswordListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a;

    public StoredCardPasswordListener(com.unionpay.upomp.yidatec.transactionmanage.storedcard.StoredValueCardPaymentActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        Keyboards.openNumeric(a, "", 6, 1);
    }
}

/*
 * Click listener that sets the fast-payment login screen's password field to the empty string,
 * fetching the field through the screen's static accessor on each click.
 */
package com.unionpay.upomp.yidatec;

/**
 * Fast payment login: the user-name row's button clears the password row.
 */
public final class FastLoginClearPasswordListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a;

    public FastLoginClearPasswordListener(com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity.getPasswordField(a).setValue("");
    }
}

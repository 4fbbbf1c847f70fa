/*
 * Click listener that calls the login screen's static refreshActivity, the same call ErrorRunnable
 * makes after an error, to fetch a new image verification code.
 */
package com.unionpay.upomp.yidatec;

/**
 * Fast payment login: a new image verification code.
 */
public final class FastLoginImageCodeListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a;

    public FastLoginImageCodeListener(com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity.refreshActivity(a);
    }
}

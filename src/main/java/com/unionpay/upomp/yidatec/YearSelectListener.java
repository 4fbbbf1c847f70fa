/*
 * Row click handler that, for any click, calls CardActivity's static showConfirmDialog on the
 * activity it was built with, ignoring which view was clicked.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card form: picks the expiry month and year.
 */
public final class YearSelectListener implements RowClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a;

    public YearSelectListener(com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity.showConfirmDialog(a);
    }
}

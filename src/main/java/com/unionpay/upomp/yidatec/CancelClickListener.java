package com.unionpay.upomp.yidatec;

/**
 * Card form, cancel: back to the pay tab.
 */
public final class CancelClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a;

    public CancelClickListener(com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        a.finish();
    }
}

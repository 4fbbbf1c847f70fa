/*
 * A click on the card payment screen's cancel button shows the activity's managed dialog with id 0
 * instead of closing the screen.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card payment, cancel: asks whether to leave.
 */
public final class CertificationCancelClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity a;

    public CertificationCancelClickListener(com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        a.showDialog(0);
    }
}

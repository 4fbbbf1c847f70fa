/*
 * Pay tab, first button: opens the certification screen and closes this transaction screen, unless
 * button 1 is already selected.
 */
package com.unionpay.upomp.yidatec;

/**
 * Pay tab, first button: card payment.
 */
public final class FirstButtonListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity a;

    public FirstButtonListener(com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        // selectedButton is static and shared by every TransactionActivity, so a repeat click on
        // button 1 returns here and the screen is not restarted.
        if (com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity.selectedButton == 1) return;
        com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity.selectedButton = 1;
        // FLAG_ACTIVITY_CLEAR_TOP closes any screens above an existing CertificationActivity in
        // the task instead of stacking another copy.
        a.startActivity(new android.content.Intent(a, com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity.class).setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
        a.finish();
    }
}

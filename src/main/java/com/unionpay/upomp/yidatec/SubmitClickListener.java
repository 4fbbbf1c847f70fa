/*
 * Submit button on the card form. A click calls CardActivity's static submitCard for the screen
 * the listener was built with.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card form, submit: pays with the card.
 */
public final class SubmitClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a;

    public SubmitClickListener(com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity.submitCard(a);
    }
}

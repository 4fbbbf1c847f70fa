/*
 * On a click on the card form's CVN2 field, stores input mode 2 on the form and opens the numeric
 * keyboard with an empty start value and the arguments 6 and 2.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card form: the CVN2 is typed on the numeric pad.
 */
public final class CardCvn2Listener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a;

    public CardCvn2Listener(com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        // The mode is stored first, so it is already set when the keyboard starts.
        com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity.setInputMode(a, 2);
        Keyboards.openNumeric(a, "", 6, 2);
    }
}

/*
 * On a click on the card form's PIN field, stores input mode 1 on the form and opens the numeric
 * keyboard with an empty start value, the length argument CARD_MAX_LENGTH and mode 1.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card form: the PIN is typed on the numeric pad.
 */
public final class CardPinListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a;

    public CardPinListener(com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity.setInputMode(a, 1);
        Keyboards.openNumeric(a, "", UiConstants.CARD_MAX_LENGTH, 1);
    }
}

/*
 * A click on the image code makes the card form send its request again through
 * CardActivity.sendRequest, so each click issues a new request.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card form: a new image verification code.
 */
public final class CardImageCodeListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a;

    public CardImageCodeListener(com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity.sendRequest(a);
    }
}

/*
 * Puts the Bitmap carried by a message whose what is 1 into the card form's image code field;
 * other messages are ignored.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card form: shows the image verification code.
 */
public final class CardHandler extends android.os.Handler {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a;

    public CardHandler(com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a) {
        // The main looper means the image is set on the UI thread, whichever thread sends the
        // message.
        super(android.os.Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // msg.obj must be a Bitmap; anything else throws ClassCastException.
        if (msg.what == 1) com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity.getImageCodeInput(a).setImage((android.graphics.Bitmap) msg.obj);
    }
}

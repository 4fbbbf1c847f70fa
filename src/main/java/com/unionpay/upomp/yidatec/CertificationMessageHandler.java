/*
 * Shows any non-null message object as an alert titled CARD_PAYMENT_TITLE on the card payment
 * screen; messages with a null object are dropped.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card payment: shows a message sent to the screen.
 */
public final class CertificationMessageHandler extends android.os.Handler {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity a;

    public CertificationMessageHandler(com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity a) {
        // The main looper makes the alert appear on the UI thread.
        super(android.os.Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        if (msg.obj != null) a.showAlert(String.valueOf(msg.obj), UiConstants.CARD_PAYMENT_TITLE);
    }
}

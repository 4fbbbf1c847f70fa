/*
 * Closes whatever dialog the card payment screen is showing for every message it gets, whatever
 * its what or obj; it runs on the main looper.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card payment: the image verification code arrived (the screen shows none).
 */
public final class CertificationResultHandler extends android.os.Handler {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity a;

    public CertificationResultHandler(com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity a) {
        super(android.os.Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        a.dismissCurrentDialog();
    }
}

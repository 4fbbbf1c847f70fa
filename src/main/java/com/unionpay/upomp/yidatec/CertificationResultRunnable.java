package com.unionpay.upomp.yidatec;

/**
 * Card payment: after a message, the send-code button may be used again.
 */
public final class CertificationResultRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity a;

    public CertificationResultRunnable(com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity.enableSending(a);
    }
}

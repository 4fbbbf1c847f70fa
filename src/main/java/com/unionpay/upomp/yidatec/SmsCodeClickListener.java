/*
 * Click handler on the card-payment certification screen that asks for an SMS verification code by
 * passing its screen to CertificationActivity's static requestSmsCode.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card payment: sends the SMS verification code.
 */
public final class SmsCodeClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity a;

    public SmsCodeClickListener(com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity.requestSmsCode(a);
    }
}

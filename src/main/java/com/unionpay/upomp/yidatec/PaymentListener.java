package com.unionpay.upomp.yidatec;

/**
 * The screen that sent a registration.
 */
public interface PaymentListener extends BaseActivity2 {
    void onPaymentError(PaymentRequestXml request);
}

package com.unionpay.upomp.yidatec;

/**
 * The screen that sent a registration.
 */
public interface PaymentListener extends TaskScreen {
    void onPaymentError(PaymentRequestXml request);
}

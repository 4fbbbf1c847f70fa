package com.unionpay.upomp.yidatec;

/**
 * The screen that submitted a card payment.
 */
public interface PayCallback extends TaskScreen {
    void onPayFinished(BaseRequest request);
}

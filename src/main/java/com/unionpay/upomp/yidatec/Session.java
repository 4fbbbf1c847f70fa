package com.unionpay.upomp.yidatec;

/**
 * The screen that submitted a card payment.
 */
public interface Session extends TaskScreen {
    void onBankCardInfoFinished(BaseRequest request);
}

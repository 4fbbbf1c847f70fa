package com.unionpay.upomp.yidatec;

/**
 * The screen that submitted a card payment.
 */
public interface Session extends BaseActivity2 {
    void onBankCardInfoFinished(BaseRequest request);
}

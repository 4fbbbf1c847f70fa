package com.unionpay.upomp.yidatec;

/**
 * The screen that asked for the kinds of stored-value cards.
 */
public interface ResultCallback extends BaseActivity2 {
    void onCardListReceived(BaseRequest request);
}

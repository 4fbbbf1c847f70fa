package com.unionpay.upomp.yidatec;

/**
 * The screen that asked for the kinds of stored-value cards.
 */
public interface ResultCallback extends TaskScreen {
    void onCardListReceived(BaseRequest request);
}

package com.unionpay.upomp.yidatec;

/**
 * The screen that listed the bound cards.
 */
public interface CardListCallback extends TaskScreen {
    void onCardListReceived(BaseRequest request);
}

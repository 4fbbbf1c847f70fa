package com.unionpay.upomp.yidatec;

/**
 * The screen that asked for the kinds of stored-value cards.
 */
public interface StoredCardListCallback extends TaskScreen {
    void onStoredCardListReceived(BaseRequest request);
}

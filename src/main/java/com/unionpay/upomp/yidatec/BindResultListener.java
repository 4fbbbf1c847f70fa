package com.unionpay.upomp.yidatec;

/**
 * The screen that bound a card.
 */
public interface BindResultListener extends TaskScreen {
    void onRequestFinished(BaseRequest request);
}

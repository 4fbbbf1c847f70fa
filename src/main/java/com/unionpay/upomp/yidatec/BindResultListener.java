package com.unionpay.upomp.yidatec;

/**
 * The screen that bound a card.
 */
public interface BindResultListener extends BaseActivity2 {
    void onRequestFinished(BaseRequest request);
}

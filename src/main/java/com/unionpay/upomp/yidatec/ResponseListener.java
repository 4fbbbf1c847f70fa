package com.unionpay.upomp.yidatec;

/**
 * The screen that queried a balance.
 */
public interface ResponseListener extends TaskScreen {
    void onResponse(BaseRequest request);
}

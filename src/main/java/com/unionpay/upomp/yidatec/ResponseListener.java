package com.unionpay.upomp.yidatec;

/**
 * The screen that queried a balance.
 */
public interface ResponseListener extends BaseActivity2 {
    void onResponse(BaseRequest request);
}

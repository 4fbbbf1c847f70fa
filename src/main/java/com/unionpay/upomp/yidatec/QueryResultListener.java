package com.unionpay.upomp.yidatec;

/**
 * The screen that listed the bound cards.
 */
public interface QueryResultListener extends BaseActivity2 {
    void onQueryResult(BaseRequest request);
}

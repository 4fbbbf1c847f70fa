package com.unionpay.upomp.yidatec;

/**
 * The screen that listed the bound cards.
 */
public interface QueryResultListener extends TaskScreen {
    void onQueryResult(BaseRequest request);
}

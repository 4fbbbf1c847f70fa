package com.unionpay.upomp.yidatec;

/**
 * The screen that logged in to the plugin account.
 */
public interface TransactionCallback extends TaskScreen {
    void submit(OrderQueryRequest request);
}

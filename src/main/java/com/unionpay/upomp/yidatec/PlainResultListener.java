package com.unionpay.upomp.yidatec;

/**
 * The screen that checked a user name.
 */
public interface PlainResultListener extends TaskScreen {
    void onPlainResult(PlainRequest request);
}

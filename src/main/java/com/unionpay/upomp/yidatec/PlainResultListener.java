package com.unionpay.upomp.yidatec;

/**
 * The screen that checked a user name.
 */
public interface PlainResultListener extends BaseActivity2 {
    void onPlainResult(PlainRequest request);
}

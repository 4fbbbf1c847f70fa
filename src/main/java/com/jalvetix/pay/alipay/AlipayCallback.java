package com.jalvetix.pay.alipay;

/**
 * Outcome of an Alipay payment, reported on the UI thread.
 */
public interface AlipayCallback {
    void successed();

    void failed();
}

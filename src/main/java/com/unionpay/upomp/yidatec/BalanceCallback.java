package com.unionpay.upomp.yidatec;

/**
 * The screen that queried a balance.
 */
public interface BalanceCallback extends TaskScreen {
    void onBalanceReceived(BaseRequest request);
}

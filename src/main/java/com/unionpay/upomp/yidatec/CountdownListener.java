package com.unionpay.upomp.yidatec;

/**
 * The screen that identified the account for a new password.
 */
public interface CountdownListener extends BaseActivity2 {
    void handleCardInfo(CardInfoResponse response);
}

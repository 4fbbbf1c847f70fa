package com.unionpay.upomp.yidatec;

/**
 * The screen that identified the account for a new password.
 */
public interface CountdownListener extends TaskScreen {
    void handleCardInfo(CardInfoResponse response);
}

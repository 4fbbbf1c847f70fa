package com.unionpay.upomp.yidatec;

/**
 * The screen that asked for an SMS verification code.
 */
public interface ChangeListener extends TaskScreen {
    void onCardInfoReceived(CardInfoRequest2 request);
}

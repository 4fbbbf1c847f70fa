package com.unionpay.upomp.yidatec;

/**
 * The screen that sent a registration.
 */
public interface RegisterCallback extends TaskScreen {
    void onRegisterFailed(RegisterRequest request);
}

package com.unionpay.upomp.yidatec;

/**
 * The screen that changed the login password.
 */
public interface PasswordChangeCallback extends TaskScreen {
    void onPasswordChanged(BaseRequest request);
}

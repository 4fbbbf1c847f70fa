package com.unionpay.upomp.yidatec;

/**
 * The screen that reset a password.
 */
public interface PasswordResetCallback extends TaskScreen {
    void onResetFinished(BaseRequest request);
}

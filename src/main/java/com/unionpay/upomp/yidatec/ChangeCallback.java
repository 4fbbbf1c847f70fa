package com.unionpay.upomp.yidatec;

/**
 * The screen that changed the mobile number.
 */
public interface ChangeCallback extends TaskScreen {
    void onChangeFinished(PasswordRequest request);
}

package com.unionpay.upomp.yidatec;

/**
 * The screen that changed the mobile number.
 */
public interface ChangeCallback extends BaseActivity2 {
    void onChangeFinished(PasswordRequest request);
}

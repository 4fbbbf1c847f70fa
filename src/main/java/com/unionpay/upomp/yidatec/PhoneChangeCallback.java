package com.unionpay.upomp.yidatec;

/**
 * The screen that changed the mobile number.
 */
public interface PhoneChangeCallback extends TaskScreen {
    void onPhoneChanged(ChangeMobileRequest request);
}

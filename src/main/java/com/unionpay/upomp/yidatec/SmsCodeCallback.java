package com.unionpay.upomp.yidatec;

/**
 * The screen that asked for an SMS verification code.
 */
public interface SmsCodeCallback extends TaskScreen {
    void onSmsCodeSent(SmsCodeRequest request);
}

package com.unionpay.upomp.yidatec;

/**
 * The screen that reset a password.
 */
public interface ResetListener extends BaseActivity2 {
    void onResetFinished(BaseRequest request);
}

package com.unionpay.upomp.yidatec;

/**
 * The screen that asked for an image verification code.
 */
public interface TaskCallback extends BaseActivity2 {
    void onAuthFinished(AuthRequest request);
}

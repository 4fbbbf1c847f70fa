package com.unionpay.upomp.yidatec;

/**
 * The screen that asked for an image verification code.
 */
public interface TaskCallback extends TaskScreen {
    void onAuthFinished(AuthRequest request);
}

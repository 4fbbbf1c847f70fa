package com.unionpay.upomp.yidatec;

/**
 * The screen that asked for an image verification code.
 */
public interface ImageCodeCallback extends TaskScreen {
    void onImageCodeReceived(ImageCodeRequest request);
}

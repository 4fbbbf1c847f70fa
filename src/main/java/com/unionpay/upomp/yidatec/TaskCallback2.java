package com.unionpay.upomp.yidatec;

/**
 * The screen that changed the login password.
 */
public interface TaskCallback2 extends TaskScreen {
    void onServerEvent(BaseRequest request);
}

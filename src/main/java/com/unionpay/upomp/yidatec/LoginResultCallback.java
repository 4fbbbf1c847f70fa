package com.unionpay.upomp.yidatec;

/**
 * The screen that logged in to the plugin account.
 */
public interface LoginResultCallback extends TaskScreen {
    void onLoggedIn(LoginRequest request);
}

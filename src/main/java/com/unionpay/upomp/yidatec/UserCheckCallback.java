package com.unionpay.upomp.yidatec;

/**
 * The screen that checked a user name.
 */
public interface UserCheckCallback extends TaskScreen {
    void onUserChecked(UserCheckRequest request);
}

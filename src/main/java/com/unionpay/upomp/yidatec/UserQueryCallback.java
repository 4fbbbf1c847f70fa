package com.unionpay.upomp.yidatec;

/**
 * The screen that identified the account for a new password.
 */
public interface UserQueryCallback extends TaskScreen {
    void onUserFound(UserQueryRequest response);
}

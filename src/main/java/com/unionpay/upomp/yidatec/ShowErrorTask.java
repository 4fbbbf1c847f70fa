/*
 * Runnable for the login screen that resets the image verification code through LoginActivity's
 * static resetVerifyCode, passing false.
 */
package com.unionpay.upomp.yidatec;

/**
 * Login: after an error, a new image verification code.
 */
public final class ShowErrorTask implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a;
    private final String message;

    public ShowErrorTask(com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a, String message) {
        this.a = a;
        this.message = message;
    }

    @Override
    public void run() {
        com.unionpay.upomp.yidatec.usermanage.login.LoginActivity.resetVerifyCode(a, false);
    }
}

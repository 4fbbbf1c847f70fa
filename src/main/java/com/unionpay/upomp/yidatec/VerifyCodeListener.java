/*
 * Click handler on the login screen. Each click calls LoginActivity's static resetVerifyCode once,
 * with the activity it was built with and false.
 */
package com.unionpay.upomp.yidatec;

/**
 * Login: a new image verification code.
 */
public final class VerifyCodeListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a;

    public VerifyCodeListener(com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.usermanage.login.LoginActivity.resetVerifyCode(a, false);
    }
}

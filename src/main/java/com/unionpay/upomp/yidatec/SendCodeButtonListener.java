/*
 * Click handler on the register screen that passes the screen it was built with to
 * RegisterActivity's static sendCode.
 */
package com.unionpay.upomp.yidatec;

/**
 * Register: sends the SMS verification code.
 */
public final class SendCodeButtonListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public SendCodeButtonListener(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.sendCode(a);
    }
}

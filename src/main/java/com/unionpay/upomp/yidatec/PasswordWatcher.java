package com.unionpay.upomp.yidatec;

/**
 * Login: focus on the password row opens the full keyboard.
 */
public final class PasswordWatcher implements android.view.View.OnFocusChangeListener {
    private final com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a;

    public PasswordWatcher(com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a) {
        this.a = a;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        if (hasFocus) Keyboards.openFull(a, "", 20, 1);
    }
}

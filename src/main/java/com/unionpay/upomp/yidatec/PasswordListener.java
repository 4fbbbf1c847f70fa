package com.unionpay.upomp.yidatec;

/**
 * Login: typing in the password row opens the full keyboard instead.
 */
public final class PasswordListener implements InputRowListener {
    private final com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a;

    public PasswordListener(com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a) {
        this.a = a;
    }

    @Override
    public void onTextChanged(android.text.Editable text) {
        Keyboards.openFull(a, "", 20, 1);
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Login: a click on the password row opens the full keyboard.
 */
public final class PasswordListener implements InputRowListener, android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a;

    public PasswordListener(com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a) {
        this.a = a;
    }

    @Override
    public void onTextChanged(android.text.Editable text) {
    }

    @Override
    public void onClick(android.view.View v) {
        Keyboards.openFull(a, "", 20, 1);
    }
}

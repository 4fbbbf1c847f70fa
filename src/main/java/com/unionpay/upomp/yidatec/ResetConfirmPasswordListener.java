/*
 * Opens the full keyboard for the confirmation row of the new-password screen when clicked, and
 * ignores text changes.
 */
package com.unionpay.upomp.yidatec;

/**
 * New password: the confirmation row is typed on the full keyboard.
 */
public final class ResetConfirmPasswordListener implements InputRowListener, android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity a;

    public ResetConfirmPasswordListener(com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity a) {
        this.a = a;
    }

    @Override
    public void onTextChanged(android.text.Editable text) {
    }

    @Override
    public void onClick(android.view.View v) {
        // This is the same call as in ResetNewPasswordListener except for the last argument, which
        // is 11 here and 10 there.
        Keyboards.openFull(a, "", 12, 11);
    }
}

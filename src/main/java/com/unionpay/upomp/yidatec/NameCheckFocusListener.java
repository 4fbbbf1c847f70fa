/*
 * Runs the register screen's user-name check each time the watched view loses focus; gaining focus
 * does nothing, so the check fires once per exit from the row rather than on each keystroke.
 */
package com.unionpay.upomp.yidatec;

/**
 * Register: leaving the user-name row checks the name.
 */
public final class NameCheckFocusListener implements android.view.View.OnFocusChangeListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public NameCheckFocusListener(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        if (!hasFocus) com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.checkName(a);
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Register: the password row, tapped or focused, opens the full keyboard (password).
 */
public final class RegisterPasswordListener implements android.view.View.OnFocusChangeListener, android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public RegisterPasswordListener(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        if (hasFocus) onClick(v);
    }

    /** A tap on the row, which a touch does not focus. */
    @Override
    public void onClick(android.view.View v) {
        Keyboards.openFull(a, "", 20, 101);
    }
}

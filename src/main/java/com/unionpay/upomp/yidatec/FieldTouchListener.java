package com.unionpay.upomp.yidatec;

/**
 * Register: the password is typed on the full keyboard.
 */
public final class FieldTouchListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public FieldTouchListener(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        Keyboards.openFull(a, "", 20, 103);
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Register: the second picker row opens the full keyboard (password again).
 */
public final class PickerFocusListenerB implements android.view.View.OnFocusChangeListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public PickerFocusListenerB(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        if (hasFocus) Keyboards.openFull(a, "", 20, 102);
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Register: the first picker row opens the full keyboard (password).
 */
public final class PickerFocusListenerA implements android.view.View.OnFocusChangeListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public PickerFocusListenerA(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        if (hasFocus) Keyboards.openFull(a, "", 20, 101);
    }
}

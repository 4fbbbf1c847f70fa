package com.unionpay.upomp.yidatec;

/**
 * Register: the user name changed, check whether it is free.
 */
public final class TextChangeListener implements InputRowListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public TextChangeListener(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onTextChanged(android.text.Editable text) {
        com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.checkName(a);
    }
}

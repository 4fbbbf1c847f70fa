package com.unionpay.upomp.yidatec;

/**
 * Confirm password row: the password comes from the full keyboard.
 */
public final class PwdWatcher implements InputRowListener {
    private final com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity a;

    public PwdWatcher(com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity a) {
        this.a = a;
    }

    @Override
    public void onTextChanged(android.text.Editable text) {
        
    }
}

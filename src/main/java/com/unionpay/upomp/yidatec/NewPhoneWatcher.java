package com.unionpay.upomp.yidatec;

/**
 * Change phone: the password row.
 */
public final class NewPhoneWatcher implements InputRowListener {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;

    public NewPhoneWatcher(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
        this.a = a;
    }

    @Override
    public void onTextChanged(android.text.Editable text) {
        
    }
}

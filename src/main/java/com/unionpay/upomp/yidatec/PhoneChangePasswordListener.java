/*
 * Clicking the row opens the full soft keyboard through Keyboards.openFull, and text changes
 * reported by the row are ignored.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change phone: the operation password row is typed on the full keyboard.
 */
public final class PhoneChangePasswordListener implements InputRowListener, android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;

    public PhoneChangePasswordListener(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
        this.a = a;
    }

    @Override
    public void onTextChanged(android.text.Editable text) {
    }

    @Override
    public void onClick(android.view.View v) {
        // Opens with empty initial text, and 12 and 101 are passed to Keyboards.openFull
        // unchanged.
        Keyboards.openFull(a, "", 12, 101);
    }
}

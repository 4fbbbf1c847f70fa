/*
 * Checkbox listener on the register screen. It passes each new checked state to
 * RegisterActivity.setAgreed for its screen, so the stored agreement flag follows the box.
 */
package com.unionpay.upomp.yidatec;

/**
 * Register: the agreement was accepted or not.
 */
public final class AgreeCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public AgreeCheckListener(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
        com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.setAgreed(a, checked);
    }
}

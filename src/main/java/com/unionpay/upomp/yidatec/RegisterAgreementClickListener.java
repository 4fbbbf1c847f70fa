/*
 * Flips the activity's agreed flag on each click and then redraws the agreement icon to match.
 */
package com.unionpay.upomp.yidatec;

/**
 * Register: toggles the agreement.
 */
public final class RegisterAgreementClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public RegisterAgreementClickListener(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.setAgreed(a, !com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.isAgreed(a));
        // This comes after setAgreed so the redraw sees the new value; two clicks return to the
        // starting state.
        com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.refreshAgreementIcon(a);
    }
}

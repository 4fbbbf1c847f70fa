/*
 * Click handler on the bind-card screen that inverts the screen's agreement flag and then redraws
 * the agreement icon.
 */
package com.unionpay.upomp.yidatec;

/**
 * Bind card: toggles the agreement.
 */
public final class AgreementClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a;

    public AgreementClickListener(com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity.setAgreementChecked(a, !com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity.isAgreementChecked(a));
        // Runs after the flag flips, so the icon shows the new state; two clicks bring it back to
        // where it began.
        com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity.refreshAgreementIcon(a);
    }
}

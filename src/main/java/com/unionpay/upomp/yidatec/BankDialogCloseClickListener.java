/*
 * Closes the card chooser when its close view is clicked. It sets no result itself, so no card is
 * handed back.
 */
package com.unionpay.upomp.yidatec;

/**
 * Card chooser: closed without a choice.
 */
public final class BankDialogCloseClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.BankDialog a;

    public BankDialogCloseClickListener(com.unionpay.upomp.yidatec.transactionmanage.fast.BankDialog a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        a.finish();
    }
}

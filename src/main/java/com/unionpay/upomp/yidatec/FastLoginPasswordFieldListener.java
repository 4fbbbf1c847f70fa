package com.unionpay.upomp.yidatec;

/**
 * Fast payment login: the password is typed on the full keyboard.
 */
public final class FastLoginPasswordFieldListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a;

    public FastLoginPasswordFieldListener(com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        Keyboards.openFull(a, "", 20, 1);
    }
}

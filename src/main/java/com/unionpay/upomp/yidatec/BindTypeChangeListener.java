package com.unionpay.upomp.yidatec;

/**
 * Bind card: debit or credit card.
 */
public final class BindTypeChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    private final com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a;

    public BindTypeChangeListener(com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a) {
        this.a = a;
    }

    @Override
    public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
        a.recreate();
    }
}

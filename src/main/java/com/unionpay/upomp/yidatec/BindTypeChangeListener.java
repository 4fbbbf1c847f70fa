package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;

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
        // the screen comes back in the mode of the radio checked (credit: the Intent has the key)
        if (checkedId == BankCardBindActivity.getCardBindRadio(a).getId()) a.getIntent().removeExtra(BankCardBindActivity.getFastpayKey(a));
        else a.getIntent().putExtra(BankCardBindActivity.getFastpayKey(a), true);
        a.recreate();
    }
}

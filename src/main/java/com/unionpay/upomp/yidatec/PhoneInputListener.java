package com.unionpay.upomp.yidatec;

/**
 * Bind card: the phone number may be typed.
 */
public final class PhoneInputListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a;

    public PhoneInputListener(com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity.setUsePhoneInput(a, true);
    }
}

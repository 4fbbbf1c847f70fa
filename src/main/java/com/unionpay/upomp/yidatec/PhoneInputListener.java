package com.unionpay.upomp.yidatec;

/**
 * Bind card: a number typed into the phone row is used instead of the login mobile number.
 */
public final class PhoneInputListener implements InputRowListener {
    private final com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a;

    public PhoneInputListener(com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a) {
        this.a = a;
    }

    @Override
    public void onTextChanged(android.text.Editable text) {
        com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity.setUsePhoneInput(a, true);
    }
}

/*
 * Forwards each click to the activity's static sendVerifyCode, passing the stored activity; the
 * clicked view itself is not used, so one instance can serve any button.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change phone: sends the SMS verification code.
 */
public final class PhoneChangeCodeClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;

    public PhoneChangeCodeClickListener(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity.sendVerifyCode(a);
    }
}

/*
 * Starts the change-password screen's countdown through PasswordChangeActivity.startCountdown on
 * each click; this listener itself adds no guard against repeat clicks while a countdown runs.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change password: sends the SMS verification code.
 */
public final class PasswordChangeCodeClickListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a;

    public PasswordChangeCodeClickListener(com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity.startCountdown(a);
    }
}

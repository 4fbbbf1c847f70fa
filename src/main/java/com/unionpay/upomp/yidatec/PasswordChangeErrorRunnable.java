package com.unionpay.upomp.yidatec;

/**
 * Change password: after an error the message stays shown and the form is kept for another try.
 */
public final class PasswordChangeErrorRunnable implements Runnable {
    public PasswordChangeErrorRunnable(com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a) {
    }

    @Override
    public void run() {
    }
}

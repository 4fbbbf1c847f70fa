package com.unionpay.upomp.yidatec;

/**
 * Change password: after an error the form is kept for another try.
 */
public final class ShowErrorRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a;

    public ShowErrorRunnable(com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.dismissCurrentDialog();
    }
}

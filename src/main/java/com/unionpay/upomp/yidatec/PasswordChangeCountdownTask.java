/*
 * Timer task for the change-password countdown. A Timer runs it off the UI thread, so it posts
 * initHandler to the screen's UI thread rather than calling it directly.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change password: one countdown step.
 */
public final class PasswordChangeCountdownTask extends java.util.TimerTask {
    private final com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a;

    public PasswordChangeCountdownTask(com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.runOnUiThread(() -> a.initHandler());
    }
}

/*
 * Runs one change-password countdown step on the main looper. Each message, whatever its what or
 * payload, calls the screen's initHandler, so senders on other threads may post empty messages.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change password: one countdown step.
 */
public final class PasswordChangeCountdownHandler extends android.os.Handler {
    private final com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a;

    public PasswordChangeCountdownHandler(com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a) {
        super(android.os.Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        a.initHandler();
    }
}

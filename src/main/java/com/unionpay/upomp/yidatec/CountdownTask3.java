package com.unionpay.upomp.yidatec;

/**
 * Change password: one countdown step.
 */
public final class CountdownTask3 extends java.util.TimerTask {
    private final com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a;

    public CountdownTask3(com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.runOnUiThread(() -> a.initHandler());
    }
}

/*
 * Each timer run posts initHandler to the activity's UI thread, because TimerTask.run executes on
 * the Timer's own background thread.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change phone: one countdown step.
 */
public final class PhoneChangeCountdownTask extends java.util.TimerTask {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;

    public PhoneChangeCountdownTask(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.runOnUiThread(() -> a.initHandler());
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Change phone: one countdown step.
 */
public final class CountdownTask2 extends java.util.TimerTask {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;

    public CountdownTask2(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.runOnUiThread(() -> a.initHandler());
    }
}

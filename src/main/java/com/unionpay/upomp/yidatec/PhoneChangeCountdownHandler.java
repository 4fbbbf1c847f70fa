/*
 * Calls the activity's initHandler for every message and ignores the message's contents.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change phone: one countdown step.
 */
public final class PhoneChangeCountdownHandler extends android.os.Handler {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;

    public PhoneChangeCountdownHandler(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
        // The main looper makes handleMessage run on the UI thread, whichever thread sends the
        // message.
        super(android.os.Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        a.initHandler();
    }
}

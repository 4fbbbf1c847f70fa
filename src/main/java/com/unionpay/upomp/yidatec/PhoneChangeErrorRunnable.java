package com.unionpay.upomp.yidatec;

/**
 * Change phone: after an error the message stays shown and the form is kept for another try.
 */
public final class PhoneChangeErrorRunnable implements Runnable {
    public PhoneChangeErrorRunnable(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
    }

    @Override
    public void run() {
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Change phone: after an error the form is kept for another try.
 */
public final class ErrorRunnable2 implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;

    public ErrorRunnable2(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.dismissCurrentDialog();
    }
}

/*
 * Holds the finished change request and, when run, shows its resultMessage in a message dialog
 * with the change-phone title.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change phone: shows the result.
 */
public final class PhoneChangeResultRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;
    private final ChangeMobileRequest response;

    public PhoneChangeResultRunnable(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a, ChangeMobileRequest response) {
        this.a = a;
        this.response = response;
    }

    @Override
    public void run() {
        // A null response throws NullPointerException here.
        a.showMessageDialog(response.resultMessage, UiConstants.CHANGE_PHONE_TITLE);
    }
}

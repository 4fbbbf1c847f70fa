/*
 * Runnable that, when run, shows the message captured at construction as a toast through
 * ValidationUtils.showToast.
 */
package com.unionpay.upomp.yidatec;

/**
 * Register: shows an error as a toast.
 */
public final class ErrorToastTask implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;
    private final String message;

    public ErrorToastTask(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a, String message) {
        this.a = a;
        this.message = message;
    }

    @Override
    public void run() {
        ValidationUtils.showToast(message);
    }
}

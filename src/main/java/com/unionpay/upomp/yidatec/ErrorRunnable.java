package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;
import com.unionpay.upomp.yidatec.transactionmanage.fast.FastFristActivity;

/**
 * After an error message: the fast-pay login gets a new image verification code; the bind form is
 * kept for another try.
 */
public final class ErrorRunnable implements Runnable {
    private final FastFristActivity fastActivity;

    public ErrorRunnable(FastFristActivity activity, String message) {
        this.fastActivity = activity;
    }

    public ErrorRunnable(BankCardBindActivity activity) {
        this.fastActivity = null;
    }

    @Override
    public void run() {
        if (fastActivity != null) {
            FastFristActivity.refreshActivity(fastActivity);
        }
    }
}

/*
 * Each run creates a new FastSecondRefresher for the activity and runs it synchronously on the
 * calling thread.
 */
package com.unionpay.upomp.yidatec;

/**
 * Fast payment: shows the loaded cards.
 */
public final class RefreshRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity a;

    public RefreshRunnable(com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        new FastSecondRefresher(a).run();
    }
}

/*
 * Calls RegisterActivity.updateNameCheckIcon on each run, on whatever thread executes it, doing
 * the same work as RefreshHandler without a Handler.
 */
package com.unionpay.upomp.yidatec;

/**
 * Register: redraws the name-check icon.
 */
public final class RefreshUiTask implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public RefreshUiTask(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.updateNameCheckIcon(a);
    }
}

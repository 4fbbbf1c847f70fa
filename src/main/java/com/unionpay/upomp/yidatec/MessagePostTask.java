package com.unionpay.upomp.yidatec;

/**
 * Register: after a message, a new image code is loaded.
 */
public final class MessagePostTask implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public MessagePostTask(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a, String message) {
        this.a = a;
    }

    @Override
    public void run() {
        com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.reloadPassword(a, false);
    }
}

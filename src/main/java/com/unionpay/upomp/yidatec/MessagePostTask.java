package com.unionpay.upomp.yidatec;

/**
 * Register: shows a message.
 */
public final class MessagePostTask implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;
    private final String message;

    public MessagePostTask(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a, String message) {
        this.a = a;
        this.message = message;
    }

    @Override
    public void run() {
        a.showMessageDialog(message, UiConstants.PROMPT_TITLE);
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Card form: shows a message.
 */
public final class MessagePoster implements Runnable {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a;
    private final String message;

    public MessagePoster(com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a, String message) {
        this.a = a;
        this.message = message;
    }

    @Override
    public void run() {
        a.showMessageDialog(message, UiConstants.TYPE_1_TITLE);
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Card form: after a message, a new image code is loaded.
 */
public final class MessagePoster implements Runnable {
    private final com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a;

    public MessagePoster(com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity a, String message) {
        this.a = a;
    }

    @Override
    public void run() {
        com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity.sendRequest(a);
    }
}

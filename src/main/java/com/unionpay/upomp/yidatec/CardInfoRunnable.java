package com.unionpay.upomp.yidatec;

/**
 * Bind card: the SMS code was sent.
 */
public final class CardInfoRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a;
    private final CardInfoRequest2 request;

    public CardInfoRunnable(com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a, CardInfoRequest2 request) {
        this.a = a;
        this.request = request;
    }

    @Override
    public void run() {
        a.dismissCurrentDialog();
    }
}

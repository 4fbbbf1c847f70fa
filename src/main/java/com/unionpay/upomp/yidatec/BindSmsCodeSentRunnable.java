/*
 * Runs after the bind screen's SMS code request is sent, and only closes the dialog the screen is
 * currently showing.
 */
package com.unionpay.upomp.yidatec;

/**
 * Bind card: the SMS code was sent.
 */
public final class BindSmsCodeSentRunnable implements Runnable {
    private final com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a;
    private final SmsCodeRequest request;

    public BindSmsCodeSentRunnable(com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity a, SmsCodeRequest request) {
        this.a = a;
        this.request = request;
    }

    @Override
    public void run() {
        a.dismissCurrentDialog();
    }
}

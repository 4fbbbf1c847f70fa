/*
 * Runnable for the security-question screen that refreshes the image verification code field
 * through the screen's static resetImageCodeField.
 */
package com.unionpay.upomp.yidatec;

/**
 * Forgotten password: after a message, a new image verification code.
 */
public final class ShowMessageTask implements Runnable {
    private final com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a;
    private final String message;

    public ShowMessageTask(com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a, String message) {
        this.a = a;
        this.message = message;
    }

    @Override
    public void run() {
        com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity.resetImageCodeField(a);
    }
}

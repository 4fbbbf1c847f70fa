/*
 * Runs one forgotten-password countdown step on the main looper. Each message, whatever its
 * contents, calls the screen's initHandler on the UI thread, so code on other threads may post to
 * it.
 */
package com.unionpay.upomp.yidatec;

/**
 * Forgotten password: one countdown step.
 */
public final class PasswordResetCountdownHandler extends android.os.Handler {
    private final com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a;

    public PasswordResetCountdownHandler(com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a) {
        super(android.os.Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        a.initHandler();
    }
}

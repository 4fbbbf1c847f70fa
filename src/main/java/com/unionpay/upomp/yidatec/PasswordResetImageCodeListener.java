/*
 * Asks the forgotten-password screen for a new image code by resetting its image code field on
 * each click. MessageHandler's message 1 is what later sets an image on that field.
 */
package com.unionpay.upomp.yidatec;

/**
 * Forgotten password: a new image verification code.
 */
public final class PasswordResetImageCodeListener implements android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a;

    public PasswordResetImageCodeListener(com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity.resetImageCodeField(a);
    }
}

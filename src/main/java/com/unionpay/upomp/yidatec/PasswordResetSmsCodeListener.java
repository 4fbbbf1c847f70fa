/*
 * Handles the forgotten-password SMS code row. A click on the row's button asks the screen for a
 * verification code, while text changes are accepted and ignored.
 */
package com.unionpay.upomp.yidatec;

/**
 * Forgotten password: the SMS code row's button sends the code.
 */
public final class PasswordResetSmsCodeListener implements InputRowListener, android.view.View.OnClickListener {
    private final com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a;

    public PasswordResetSmsCodeListener(com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a) {
        this.a = a;
    }

    /**
     * Left empty because typing in the code row needs no action; only the button click does work.
     */
    @Override
    public void onTextChanged(android.text.Editable text) {
    }

    @Override
    public void onClick(android.view.View v) {
        com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity.requestVerifyCode(a);
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Forgotten password: the SMS code row.
 */
public final class QuestionListener implements InputRowListener {
    private final com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a;

    public QuestionListener(com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a) {
        this.a = a;
    }

    @Override
    public void onTextChanged(android.text.Editable text) {
        
    }
}

package com.unionpay.upomp.yidatec;

/**
 * Forgotten password: cancelling the wait stops the lookup.
 */
public final class ResponseCallback implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a;
    private final CardQuery query;

    public ResponseCallback(com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a, CardQuery query) {
        this.a = a;
        this.query = query;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        query.cancel();
    }
}

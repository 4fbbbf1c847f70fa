/*
 * Cancel handler for the forgotten-password lookup dialog. Cancelling the dialog calls cancel() on
 * the UserQueryTask it was given.
 */
package com.unionpay.upomp.yidatec;

/**
 * Forgotten password: cancelling the wait stops the lookup.
 */
public final class UserQueryCancelListener implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a;
    private final UserQueryTask query;

    /**
     * Neither argument is checked, so a null query fails only when the dialog is actually
     * cancelled.
     */
    public UserQueryCancelListener(com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity a, UserQueryTask query) {
        this.a = a;
        this.query = query;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        query.cancel();
    }
}

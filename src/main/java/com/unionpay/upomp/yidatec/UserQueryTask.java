/*
 * Task that runs the forgotten-password account lookup for a GetSecuritQuestionActivity. When a
 * response is handled, it passes the UserQueryRequest held in its response field to onUserFound.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity;

/**
 * Identifies an account for a forgotten password.
 */
public final class UserQueryTask extends ActivityTaskListener {
    private final GetSecuritQuestionActivity activity;
    public PasswordResetInfo cardInfo;
    public UserQueryRequest response;
    public UserQueryTask(GetSecuritQuestionActivity activity, PasswordResetInfo cardInfo) {
        super(activity);
        this.activity = activity;
        this.cardInfo = cardInfo;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        // The activity receives the response field, so that field must already be assigned when
        // the reply arrives.
        activity.onUserFound(this.response);
    }
}

/*
 * Holds the reset parameters and the reset request for the new-password screen, and when a
 * response comes it hands the stored request back through onResetFinished.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity;

/**
 * Sets a new password for an identified account (forgotten password).
 */
public final class ResetTask extends ActivityTaskListener {
    private final RetPassword2Activity activity;
    public PasswordResetInfo params;
    public ResetPasswordRequest request;
    public ResetPasswordRequest activeRequest;
    public ResetTask(RetPassword2Activity activity, PasswordResetInfo params) {
        super(activity);
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        // This passes the request field, not the response argument, so request must be set before
        // the response arrives.
        activity.onResetFinished(request);
    }
}

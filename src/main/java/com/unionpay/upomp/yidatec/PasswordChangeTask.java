/*
 * Runs a password change as one or more steps. runStep wraps the step's change in a new
 * ChangePasswordRequest, records it as the current step and task, and executes it; each response
 * goes to the screen's onPasswordChanged.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity;

/**
 * Changes the plugin user's login password, step by step.
 */
public final class PasswordChangeTask extends ActivityTaskListener {
    private final PasswordChangeActivity activity;
    public ChangeRequest request;
    public PasswordChangeStep firstStep;
    public PasswordChangeStep currentStep;
    public PasswordChangeTask(PasswordChangeActivity activity, ChangeRequest request) {
        super(activity);
        this.activity = activity;
        this.request = request;
    }

    public void runStep(PasswordChangeStep step) {
        // Recorded before execute, so currentStep and currentTask already point at this step while
        // its request is in flight.
        currentStep = step;
        step.request = new ChangePasswordRequest(this, step.change);
        currentTask = step.request;
        execute(step.request);
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.onPasswordChanged(response);
    }
}

package com.unionpay.upomp.yidatec;

/**
 * One step of a password change: the change as sent and its request.
 */
public final class PasswordChangeStep {
    final ChangeRequest change;
    ChangePasswordRequest request;

    public PasswordChangeStep(PasswordChangeTask task, ChangeRequest change) {
        this.change = change;
    }
}

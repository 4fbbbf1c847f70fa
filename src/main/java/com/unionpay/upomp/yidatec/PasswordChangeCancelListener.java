/*
 * Cancels the change-password screen's task when its wait dialog is cancelled. The task is fetched
 * at cancel time, and if none exists yet nothing further happens.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change password: cancelling the wait stops the request.
 */
public final class PasswordChangeCancelListener implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a;

    public PasswordChangeCancelListener(com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        PasswordChangeTask task = com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity.getTask(a);
        if (task != null) task.cancel();
    }
}

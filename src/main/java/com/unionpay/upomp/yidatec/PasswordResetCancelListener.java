/*
 * Cancels the new-password screen's reset task when the wait dialog is cancelled. The task is
 * fetched from RetPassword2Activity at cancel time; if none exists yet, nothing further happens.
 */
package com.unionpay.upomp.yidatec;

/**
 * New password: cancelling the wait stops the request.
 */
public final class PasswordResetCancelListener implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity a;

    public PasswordResetCancelListener(com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        ResetTask task = com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity.getResetTask(a);
        if (task != null) task.cancel();
    }
}

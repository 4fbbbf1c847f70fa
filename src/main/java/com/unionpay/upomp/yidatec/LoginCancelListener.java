/*
 * Cancels the login activity's current login task when a dialog is cancelled, looking the task up
 * at cancel time rather than holding it.
 */
package com.unionpay.upomp.yidatec;

/**
 * Login: cancelling the wait stops the login.
 */
public final class LoginCancelListener implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a;

    public LoginCancelListener(com.unionpay.upomp.yidatec.usermanage.login.LoginActivity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        LoginTask task = com.unionpay.upomp.yidatec.usermanage.login.LoginActivity.getLoginTask(a);
        // When no task is returned, cancelling does nothing.
        if (task != null) task.cancel();
    }
}

/*
 * When the wait dialog is cancelled, this asks the register activity for its current registration
 * task and cancels it.
 */
package com.unionpay.upomp.yidatec;

/**
 * Register: cancelling the wait stops the registration.
 */
public final class RegisterCancelListener implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a;

    public RegisterCancelListener(com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        RegisterTask task = com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity.getRegisterTask(a);
        // The task is fetched at cancel time rather than stored, and a null task is skipped
        // instead of dereferenced.
        if (task != null) task.cancel();
    }
}

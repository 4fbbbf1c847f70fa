package com.unionpay.upomp.yidatec;

/**
 * New password: cancelling the wait stops the request.
 */
public final class ResetCallback implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity a;

    public ResetCallback(com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        ResetTask task = com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity.getResetTask(a);
        if (task != null) task.cancel();
    }
}

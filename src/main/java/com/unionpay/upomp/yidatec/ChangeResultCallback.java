package com.unionpay.upomp.yidatec;

/**
 * Change phone: cancelling the wait stops the request.
 */
public final class ChangeResultCallback implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;

    public ChangeResultCallback(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        ChangeTask task = com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity.getChangeTask(a);
        if (task != null) task.cancel();
    }
}

/*
 * When the dialog it is attached to is cancelled, this fetches the activity's current change task
 * and cancels it.
 */
package com.unionpay.upomp.yidatec;

/**
 * Change phone: cancelling the wait stops the request.
 */
public final class PhoneChangeCancelListener implements android.content.DialogInterface.OnCancelListener {
    private final com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a;

    public PhoneChangeCancelListener(com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity a) {
        this.a = a;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        PhoneChangeTask task = com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity.getChangeTask(a);
        // The task is fetched at cancel time, not stored, and a null task is skipped instead of
        // dereferenced.
        if (task != null) task.cancel();
    }
}

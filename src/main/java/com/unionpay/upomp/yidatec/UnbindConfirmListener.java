/*
 * Confirm handler for unbinding the card shown on a BankCardInfoActivity. It builds a
 * CardUnbindTask from that card and shows a cancellable progress dialog tied to the task, then
 * creates the unbind request and executes it.
 */
package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;

public final class UnbindConfirmListener implements DialogInterface.OnClickListener {

    private BankCardInfoActivity activity;

    public UnbindConfirmListener(BankCardInfoActivity bankcardinfoactivity) {
        activity = bankcardinfoactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CardUnbindTask task = new CardUnbindTask(activity,
                BankCardInfoActivity.getCardInfo(activity));

        // The progress dialog appears before the request starts, so the user can cancel it while
        // the request is running.
        activity.showProgress("", true, 
                new UnbindCancelListener(
                        this,
                        task));
        // request and currentRequest point to the same object before execute runs.
        task.request = new CardUnbindRequest(task, task.cardInfo);
        task.currentRequest = task.request;
        task.execute(task.request);
    }
}

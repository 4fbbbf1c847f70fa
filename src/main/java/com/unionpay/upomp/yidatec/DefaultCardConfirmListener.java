/*
 * On confirm, builds a task for the card shown on the bank-card info screen, shows a cancellable
 * progress dialog bound to that task, then builds and executes the CardDefault request.
 */
package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;

public final class DefaultCardConfirmListener implements DialogInterface.OnClickListener {

	private BankCardInfoActivity activity;

	public DefaultCardConfirmListener(BankCardInfoActivity bankcardinfoactivity) {
		activity = bankcardinfoactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        DefaultCardTask task = new DefaultCardTask(activity,
                BankCardInfoActivity.getCardInfo(activity));
		activity.showProgress("",
				true,
				new DefaultCardCancelListener(this, 
                        task));
        // Both request and currentRequest name the same object, and DefaultCardTask.handleResponse
        // later reads request, so it must be set before execute.
        task.request = new DefaultCardRequest(task, task.cardInfo);
        task.currentRequest = task.request;
        task.execute(task.request);
    }
}

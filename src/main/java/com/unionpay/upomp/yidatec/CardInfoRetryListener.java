package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;

public final class CardInfoRetryListener implements DialogInterface.OnClickListener {

	private BankCardInfoActivity activity;

	public CardInfoRetryListener(BankCardInfoActivity bankcardinfoactivity) {
		activity = bankcardinfoactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        CardInfoRetryTask task = new CardInfoRetryTask(activity,
                BankCardInfoActivity.getCardInfo(activity));
		activity.showProgress("",
				true,
				new CardInfoUpdateCallback(this, 
                        task));
        task.request = new CardInfoRetryRequest(task, task.cardInfo);
        task.currentRequest = task.request;
        task.execute(task.request);
    }
}

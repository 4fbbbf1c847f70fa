package com.unionpay.upomp.yidatec;

import android.content.DialogInterface;

import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;

public final class CardInfoDialogListener implements DialogInterface.OnClickListener {

    private BankCardInfoActivity activity;

    public CardInfoDialogListener(BankCardInfoActivity bankcardinfoactivity) {
        activity = bankcardinfoactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CardInfoTask task = new CardInfoTask(activity,
                BankCardInfoActivity.getCardInfo(activity));

        activity.showProgress("", true, 
                new CardInfoCallback(
                        this,
                        task));
        task.request = new CardInfoRequest(task, task.cardInfo);
        task.currentRequest = task.request;
        task.execute(task.request);
    }
}

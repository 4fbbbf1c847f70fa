/*
 * Task listener for unbinding a card from the card details screen; when the response arrives, it
 * passes the task's request field to the screen's onCardChanged.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;

/**
 * Unbinds a card.
 */
public final class CardUnbindTask extends ActivityTaskListener {
    private final BankCardInfoActivity activity;
    public BankCardInfo cardInfo;
    public CardUnbindRequest request;
    public CardUnbindRequest currentRequest;
    public CardUnbindTask(BankCardInfoActivity activity, BankCardInfo cardInfo) {
        super(activity);
        this.activity = activity;
        this.cardInfo = cardInfo;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.onCardChanged(request);
    }
}

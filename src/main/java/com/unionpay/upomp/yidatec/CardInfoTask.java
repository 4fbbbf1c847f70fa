package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;

/**
 * Unbinds a card.
 */
public final class CardInfoTask extends ActivityTaskListener {
    private final BankCardInfoActivity activity;
    public BankCardInfo cardInfo;
    public CardInfoRequest request;
    public CardInfoRequest currentRequest;
    public CardInfoTask(BankCardInfoActivity activity, BankCardInfo cardInfo) {
        super(activity);
        this.activity = activity;
        this.cardInfo = cardInfo;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.onCardChanged(request);
    }
}

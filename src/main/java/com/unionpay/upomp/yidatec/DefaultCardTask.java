/*
 * Runs the default-card request for one card and, when a response arrives, reports back to the
 * bank-card info screen through onCardChanged.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.bankcardmanage.cardinfo.BankCardInfoActivity;

/**
 * Makes a card the default card.
 */
public final class DefaultCardTask extends ActivityTaskListener {
    private final BankCardInfoActivity activity;
    public BankCardInfo cardInfo;
    public DefaultCardRequest request;
    public DefaultCardRequest currentRequest;
    public DefaultCardTask(BankCardInfoActivity activity, BankCardInfo cardInfo) {
        super(activity);
        this.activity = activity;
        this.cardInfo = cardInfo;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        // The stored request is passed on rather than the response argument;
        // DefaultCardConfirmListener sets it before execute.
        activity.onCardChanged(request);
    }
}

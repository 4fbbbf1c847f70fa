/*
 * Screen-bound task that runs a balance request for one card and PIN, then reports to the
 * BalanceQueryActivity it was created with.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity;

/**
 * Queries one card's balance with its PIN.
 */
public final class BalanceQueryTask extends ActivityTaskListener {
    private final BalanceQueryActivity activity;
    public BankCardInfo cardInfo;
    public String pin;
    public BalanceRequest request;
    public BalanceRequest currentRequest;
    /**
     * Only stores the card and PIN as given; no request is built or sent here.
     */
    public BalanceQueryTask(BalanceQueryActivity activity, BankCardInfo cardInfo, String pin) {
        super(activity);
        this.activity = activity;
        this.cardInfo = cardInfo;
        this.pin = pin;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.onBalanceReceived(request);
    }

    public void send(BalanceRequest request) {
        // Runs the given request through the inherited execute; the reply comes back in
        // handleResponse.
        execute(request);
    }
}

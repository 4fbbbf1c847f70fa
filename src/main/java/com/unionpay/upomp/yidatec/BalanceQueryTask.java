package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.bankcardmanage.balancequery.BalanceQueryActivity;

/**
 * Queries one card's balance with its PIN.
 */
public final class BalanceQueryTask extends ActivityTaskListener {
    private final BalanceQueryActivity activity;
    public BankCardInfo cardInfo;
    public String pin;
    public CardBindRequest request;
    public CardBindRequest currentRequest;
    public BalanceQueryTask(BalanceQueryActivity activity, BankCardInfo cardInfo, String pin) {
        super(activity);
        this.activity = activity;
        this.cardInfo = cardInfo;
        this.pin = pin;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.onResponse(request);
    }

    public void send(CardBindRequest request) {
        execute(request);
    }
}

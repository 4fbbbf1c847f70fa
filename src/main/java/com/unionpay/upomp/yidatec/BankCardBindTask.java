/*
 * Sends a card-bind request through the ActivityTaskListener base and, when the reply arrives,
 * reports to the bind activity.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;

/**
 * Binds a card to the plugin user.
 */
public final class BankCardBindTask extends ActivityTaskListener {
    private final BankCardBindActivity activity;
    public BankCardInfo requestData;
    public BankCardBindRequest request;
    public BankCardBindRequest currentRequest;
    public BankCardBindTask(BankCardBindActivity activity, BankCardInfo requestData) {
        super(activity);
        this.activity = activity;
        this.requestData = requestData;
    }

    public void send(BankCardBindRequest request) {
        execute(request);
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        // The activity gets the request field, which send does not set, rather than the response
        // argument.
        activity.onRequestFinished(request);
    }
}

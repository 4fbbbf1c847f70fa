/*
 * Loads a card list for FastSecondActivity: start builds and executes a CardListRequest, and
 * handleResponse hands it back to the activity.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.transactionmanage.fast.FastSecondActivity;

/**
 * Lists the plugin user's bound cards for fast payment.
 */
public final class LoadTask extends ActivityTaskListener {
    private final FastSecondActivity activity;
    public CardListRequest request;
    public LoadTask(FastSecondActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void start() {
        request = new CardListRequest(this);
        currentTask = request;
        execute(request);
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        // Sends the field set by start, not the response argument.
        activity.onCardListReceived(request);
    }
}

/*
 * Holds the code and the stored-card list request for the transaction screen, and passes the
 * response to onStoredCardListReceived.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity;

/**
 * Lists the kinds of stored-value card for the pay tab's third button.
 */
public final class StoredCardListTask extends ActivityTaskListener {
    private final TransactionActivity activity;
    public String code;
    public StoredCardListRequest request;
    public StoredCardListTask(TransactionActivity activity, String code) {
        super(activity);
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        // This hands over the response argument itself, unlike the tasks that pass their own
        // request field.
        activity.onStoredCardListReceived(response);
    }
}

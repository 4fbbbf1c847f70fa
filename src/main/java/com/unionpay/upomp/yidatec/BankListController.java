package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.transactionmanage.TransactionActivity;

/**
 * Lists the kinds of stored-value card for the pay tab's third button.
 */
public final class BankListController extends ActivityTaskListener {
    private final TransactionActivity activity;
    public String code;
    public BankListRequest request;
    public BankListController(TransactionActivity activity, String code) {
        super(activity);
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.onCardListReceived(response);
    }
}

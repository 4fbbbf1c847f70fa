package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity;

/**
 * Identifies an account for a forgotten password.
 */
public final class CardQuery extends ActivityTaskListener {
    private final GetSecuritQuestionActivity activity;
    public CardInfo cardInfo;
    public CardInfoResponse response;
    public CardQuery(GetSecuritQuestionActivity activity, CardInfo cardInfo) {
        super(activity);
        this.activity = activity;
        this.cardInfo = cardInfo;
    }

    @Override
    protected void handleResponse(BaseRequest response) {
        activity.handleCardInfo(this.response);
    }
}

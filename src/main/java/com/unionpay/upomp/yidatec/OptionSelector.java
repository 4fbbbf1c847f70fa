package com.unionpay.upomp.yidatec;

import android.view.View;

import com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity;

/**
 * The card kind chosen on the card form: 1 debit card (the PIN row), 2 credit card (the expiry and
 * CVN2 rows).
 */
public class OptionSelector {
    private final CardActivity activity;

    public OptionSelector(CardActivity activity) {
        this.activity = activity;
    }

    public void select(int which) {
        CardActivity.getPinInput(activity).setVisibility(which == 1 ? View.VISIBLE : View.GONE);
        CardActivity.getExpiryInput(activity).setVisibility(which == 2 ? View.VISIBLE : View.GONE);
        CardActivity.getCvn2Input(activity).setVisibility(which == 2 ? View.VISIBLE : View.GONE);
    }
}

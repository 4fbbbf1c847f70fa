package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.transactionmanage.certification.CardActivity;

/**
 * The choice between a row's two radios on the card form: 1 card number, 2 card PIN.
 */
public class OptionSelector {
    private final CardActivity activity;

    public OptionSelector(CardActivity activity) {
        this.activity = activity;
    }

    public void select(int which) {
        CardActivity.setInputMode(activity, which);
    }
}

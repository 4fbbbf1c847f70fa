package com.unionpay.upomp.yidatec;

import android.view.View;

/**
 * A click on a card row of the chooser (or its radio button).
 */
final class BankItemClickListener implements View.OnClickListener {
    private final BankCardAdapter adapter;
    private final int position;

    BankItemClickListener(BankCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BankCardChoice.choose(adapter, position);
    }
}

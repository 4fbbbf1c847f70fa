/*
 * Turns a card row's radio button becoming checked into a choice of that card, through
 * BankCardChoice.
 */
package com.unionpay.upomp.yidatec;

import android.widget.CompoundButton;

/**
 * A card row's radio button was checked.
 */
final class BankRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final BankCardAdapter adapter;
    private final int position;

    BankRadioCheckedListener(BankCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking, or checking the row that is already checkedIndex, does nothing, so the
        // current row is not chosen a second time.
        if (checked && adapter.checkedIndex != position) {
            BankCardChoice.choose(adapter, position);
        }
    }
}

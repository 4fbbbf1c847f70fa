/*
 * Forwards a spinner click to the row's first handler that is not null, trying spinnerCallback,
 * spinnerListener and clickListener in turn, then textWatcher if it also takes clicks.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

/**
 * A click on a row's spinner.
 */
final class SpinnerClickListener implements View.OnClickListener {
    private final InputRow row;

    SpinnerClickListener(InputRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        RowCallbacks.click(v, row.spinnerCallback, row.spinnerListener, row.clickListener, RowCallbacks.clicks(row.textWatcher));
    }
}

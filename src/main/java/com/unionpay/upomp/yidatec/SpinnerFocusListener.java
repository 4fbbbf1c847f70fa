/*
 * Switches the row layout's background to the focus drawable when the spinner gains focus, and
 * back to the normal one when it loses focus.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

/**
 * Focus background of a row's spinner.
 */
final class SpinnerFocusListener implements View.OnFocusChangeListener {
    private final InputRow row;

    SpinnerFocusListener(InputRow row) {
        this.row = row;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        RowCallbacks.focus(row, v, hasFocus);
    }
}

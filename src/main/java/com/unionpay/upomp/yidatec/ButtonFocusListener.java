/*
 * Passes each focus change of an input row's side button, with the row and the new focus state, to
 * RowCallbacks.focus.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

/**
 * Focus background of a row's side button.
 */
final class ButtonFocusListener implements View.OnFocusChangeListener {
    private final InputRow row;

    ButtonFocusListener(InputRow row) {
        this.row = row;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        RowCallbacks.focus(row, v, hasFocus);
    }
}

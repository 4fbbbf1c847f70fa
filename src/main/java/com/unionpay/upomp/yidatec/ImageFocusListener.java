/*
 * Passes each focus change of a view to RowCallbacks.focus, together with the row fixed at
 * construction.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

/**
 * Focus background of a row's image.
 */
final class ImageFocusListener implements View.OnFocusChangeListener {
    private final InputRow row;

    ImageFocusListener(InputRow row) {
        this.row = row;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        RowCallbacks.focus(row, v, hasFocus);
    }
}

/*
 * Focus listener that swaps the row container's background between its focused and normal
 * drawables as the view gains or loses focus.
 */
package com.unionpay.upomp.yidatec;

/**
 * Focus background of a part of a row.
 */
final class FirstRadioFocusListener implements android.view.View.OnFocusChangeListener {
    private final InputFieldRow row;

    FirstRadioFocusListener(InputFieldRow row) {
        this.row = row;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        row.container.setBackgroundDrawable(hasFocus ? row.focusedBackground : row.normalBackground);
    }
}

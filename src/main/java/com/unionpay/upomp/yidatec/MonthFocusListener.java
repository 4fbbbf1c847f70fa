/*
 * Switches the row container to its focused background when the watched view gains focus, and back
 * to the normal background when it loses it.
 */
package com.unionpay.upomp.yidatec;

/**
 * Focus background of a part of a row.
 */
final class MonthFocusListener implements android.view.View.OnFocusChangeListener {
    private final InputFieldRow row;

    MonthFocusListener(InputFieldRow row) {
        this.row = row;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        row.container.setBackgroundDrawable(hasFocus ? row.focusedBackground : row.normalBackground);
    }
}

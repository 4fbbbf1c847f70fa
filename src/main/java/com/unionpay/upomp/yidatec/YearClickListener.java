/*
 * Forwards a click on the expiry row's year button to that row's year picker, and ignores it while
 * the row has no picker.
 */
package com.unionpay.upomp.yidatec;

/**
 * The year button of an expiry row.
 */
final class YearClickListener implements android.view.View.OnClickListener {
    private final InputFieldRow row;

    YearClickListener(InputFieldRow row) {
        this.row = row;
    }

    @Override
    public void onClick(android.view.View v) {
        if (row.yearPicker != null) row.yearPicker.onClick(v);
    }
}

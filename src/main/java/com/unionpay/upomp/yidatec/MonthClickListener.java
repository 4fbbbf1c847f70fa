/*
 * Forwards a click on an expiry row's month button to the row's month picker, and does nothing
 * while no picker is set.
 */
package com.unionpay.upomp.yidatec;

/**
 * The month button of an expiry row.
 */
final class MonthClickListener implements android.view.View.OnClickListener {
    private final InputFieldRow row;

    MonthClickListener(InputFieldRow row) {
        this.row = row;
    }

    @Override
    public void onClick(android.view.View v) {
        if (row.monthPicker != null) row.monthPicker.onClick(v);
    }
}

package com.unionpay.upomp.yidatec;

/**
 * A date chosen in a month/year dialog.
 */
public interface DateSelectionListener {
    void onDateSelected(String year, String month, String day);
}

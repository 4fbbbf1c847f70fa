/*
 * Builds, once in the constructor, an AlertDialog with a month picker from 1 to 12 and a year
 * picker from the current year to twenty years ahead, preset from the given strings. Pressing OK
 * reports the pair to the listener, and show only displays the dialog that was built.
 */
package com.unionpay.upomp.yidatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a card's expiry month and year; the choice goes to the listener as (year, month, "").
 */
public class ExpiryDateDialog {
    private final AlertDialog dialog;

    public ExpiryDateDialog(Activity activity, String title, String month, String year, final DateSelectionListener listener) {
        final NumberPicker monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        final NumberPicker yearPicker = new NumberPicker(activity);
        // If the current year is Y, the year picker spans Y to Y + 20.
        final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setMinValue(thisYear);
        yearPicker.setMaxValue(thisYear + 20);
        // Both parses share one try, so a non-numeric month throws NumberFormatException before
        // the year is set, and both pickers keep their defaults.
        try {
            monthPicker.setValue(Integer.parseInt(month));
            yearPicker.setValue(Integer.parseInt(year));
        } catch (RuntimeException e) {
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        dialog = new AlertDialog.Builder(activity).setTitle(title).setView(layout)
                .setPositiveButton(UiConstants.LABEL_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Clearing focus commits any value typed into a picker's text field before
                        // getValue reads it.
                        monthPicker.clearFocus();
                        yearPicker.clearFocus();
                        // The month is zero-padded, so 3 becomes "03", and the day is always
                        // passed as an empty string.
                        listener.onDateSelected(String.valueOf(yearPicker.getValue()),
                                String.format("%02d", monthPicker.getValue()), "");
                    }
                }).setNegativeButton(UiConstants.LABEL_CANCEL, null).create();
    }

    public void show() {
        dialog.show();
    }
}

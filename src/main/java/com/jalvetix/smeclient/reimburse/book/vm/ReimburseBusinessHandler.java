/*
 * Text-change callbacks, in the onTextChanged signature, for the trip-day and apply-code fields.
 * Each asks the owning ReimburseBookActivity to invalidate and ignores the change arguments.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import com.jalvetix.smeclient.reimburse.book.ReimburseBookActivity;

public class ReimburseBusinessHandler {

    private final ReimburseBookActivity activity;

    public ReimburseBusinessHandler(ReimburseBookActivity activity) {
        this.activity = activity;
    }

    public void onTripDayChange(CharSequence text, int start, int before, int count) {
        activity.invalidate();
    }

    public void onApplyCodeChange(CharSequence text, int start, int before, int count) {
        activity.invalidate();
    }
}

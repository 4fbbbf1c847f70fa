/*
 * Callbacks bound from the expense row layout; each click callback receives the tapped view, and
 * afterTotalCostChanged receives the amount text after an edit.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

/**
 * Handlers of one self-paid expense row (view_reimburse_order_advanced).
 */
public interface AdvancedOrderViewHandle {
    void shareCost(View v);

    void afterTotalCostChanged(CharSequence text);

    void chooseDate(View v);

    void viewInvoice(View v);

    void uploadInvoice(View v);

    void chooseFeeType(View v);

    void delete(View v);
}

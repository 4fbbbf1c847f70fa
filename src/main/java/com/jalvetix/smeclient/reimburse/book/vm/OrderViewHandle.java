package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

/**
 * Handlers of one imported order row (view_reimburse_order).
 */
public interface OrderViewHandle {
    void shareCost(View v);

    void changePayMethod(View v);

    void viewDetail(View v);

    void delete(View v);
}

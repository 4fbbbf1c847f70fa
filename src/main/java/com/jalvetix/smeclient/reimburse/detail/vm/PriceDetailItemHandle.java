package com.jalvetix.smeclient.reimburse.detail.vm;

import android.view.View;

/**
 * Handlers of a price detail dialog: its two buttons and the edits of its fee fields.
 */
public interface PriceDetailItemHandle {
    void close(View view);

    void confirm(View view);

    void changeTicketPrice(CharSequence input);

    void changeUpgradeFee(CharSequence input);

    void changeResignFee(CharSequence input);

    void changeReturnFee(CharSequence input);

    void changeLaundryFee(CharSequence input);
}

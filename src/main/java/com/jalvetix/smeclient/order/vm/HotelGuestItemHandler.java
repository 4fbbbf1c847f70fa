/*
 * Forwards one guest row's checkbox changes to the shared request model, which adds or drops that
 * guest and then updates guest ids and room count.
 */
package com.jalvetix.smeclient.order.vm;

import android.widget.CompoundButton;

import com.jalvetix.hotel.domain.HotelOrderGuestItem;

public class HotelGuestItemHandler {
    private final HotelOrderGuestItem guest;
    private final HotelResignRequestModel model;

    public HotelGuestItemHandler(HotelOrderGuestItem guest, HotelResignRequestModel model) {
        this.guest = guest;
        this.model = model;
    }

    public void onGuestChecked(CompoundButton view, boolean check) {
        model.select(guest, check);
    }
}

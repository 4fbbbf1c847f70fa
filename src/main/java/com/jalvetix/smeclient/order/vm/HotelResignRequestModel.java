/*
 * Observable wrapper around the partial-cancel parameter that the dialog binds to. Each setter
 * writes through to the parameter and calls notifyChange so bound views refresh. It also tracks
 * the set of guests picked to leave, mirrors their ids into the parameter, and adjusts the room
 * count when a selection change leaves fewer rooms kept than guests kept.
 */
package com.jalvetix.smeclient.order.vm;

import android.databinding.BaseObservable;

import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.hotel.domain.RelatedOrder;
import com.jalvetix.hotel.param.PartialCancelHotelParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HotelResignRequestModel extends BaseObservable {
    private final PartialCancelHotelParam resignData;
    private final RelatedOrder order;
    /**
     * A set, so selecting the same guest twice keeps one entry, as decided by the guest item's
     * equals and hashCode.
     */
    private final Set<HotelOrderGuestItem> selectedGuests;

    public HotelResignRequestModel(PartialCancelHotelParam resignData, RelatedOrder order) {
        this.resignData = resignData;
        this.order = order;
        selectedGuests = new HashSet<>();
    }

    public PartialCancelHotelParam getCancelParam() {
        return resignData;
    }

    public boolean isCheckIn() {
        return resignData.isCheckIn();
    }

    public Date getBeginDate() {
        return resignData.getBeginDate();
    }

    public void setBeginDate(Date date) {
        resignData.setBeginDate(date);
        notifyChange();
    }

    public Date getEndDate() {
        return resignData.getEndDate();
    }

    public void setEndDate(Date date) {
        resignData.setEndDate(date);
        notifyChange();
    }

    public int getRoomNum() {
        return resignData.getRoomNum();
    }

    public void setRoomNum(int roomNum) {
        resignData.setRoomNum(roomNum);
        notifyChange();
    }

    public RelatedOrder getOrder() {
        return order;
    }

    public void select(HotelOrderGuestItem item, boolean select) {
        if (select) selectedGuests.add(item);
        else selectedGuests.remove(item);
        // Ids are rebuilt from the whole set on every change, in HashSet iteration order.
        resignData.setGuestIds(extractGuestId());
        adjustRoomNum();
    }

    private List<Integer> extractGuestId() {
        List<Integer> list = new ArrayList<>();
        for (HotelOrderGuestItem i : selectedGuests) {
            list.add(i.getId());
        }
        return list;
    }

    private void adjustRoomNum() {
        // For example, with 4 rooms and 5 guests and 2 selected, 3 guests stay. If the request
        // holds 2 rooms, 4 - 2 = 2 < 3, so the count becomes 4 - 3 = 1. Results below 1 are raised
        // to 1.
        int leftGuests = order.getGuests().size() - selectedGuests.size();
        if (order.getRoomNum() - resignData.getRoomNum() < leftGuests) {
            int rooms = order.getRoomNum() - leftGuests;
            setRoomNum(rooms <= 1 ? 1 : rooms);
        }

        // When every guest leaves, the request takes every room of the order, overriding the step
        // above.
        if (leftGuests == 0) {
            setRoomNum(order.getRoomNum());
        }

    }
}

/*
 * An immutable wrapper that pairs a RelatedOrder with an operable flag and derives room-row
 * display values from that order. Every derived getter reads the wrapped order, so a null order
 * makes them throw NullPointerException.
 */
package com.jalvetix.hotel.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Value;

@Value
public class HotelRoomItem implements Serializable {

    private boolean operable;
    private RelatedOrder order;

    public int getOrderId() {
        return order.getId();
    }

    /**
     * Adds a space after every guest name, so ["A","B"] gives "A B " with a trailing space; an
     * order with no guests gives "".
     */
    public String getGuest() {
        StringBuilder guests = new StringBuilder("");
        for (HotelOrderGuestItem item : getGuests()) {
            guests.append(item.getGuestName()).append(" ");
        }
        return guests.toString();
    }

    public int getRoomNum() {
        return order.getRoomNum();
    }

    public double getNightlyPrice() {
        return order.getUnitPrice();
    }

    /**
     * Uses the refund begin time while the order is changing or when it has no begin time, and the
     * order's own begin time otherwise. getEndDate follows the same rule with the end times.
     */
    public Date getBeginDate() {
        if (order.isChanging()) {
            return order.getRefundBeginTime();
        }
        if (order.getBeginTime() == null) {
            return order.getRefundBeginTime();
        }
        return order.getBeginTime();
    }

    public Date getEndDate() {
        if (order.isChanging()) {
            return order.getRefundEndTime();
        }

        if (order.getEndTime() == null) {
            return order.getRefundEndTime();
        }
        return order.getEndTime();
    }

    public String getStatus() {
        return order.getStatus();
    }

    /**
     * The status is shown for refunded, cancelled, refunding or changing orders, and for a
     * successful change only once it is past check-out.
     */
    public boolean statusShown() {
        return order.isRefunded() || order.isCancelled() || order.isRefunding() || order.isChanging() ||
                (order.isChangeSuccess() && order.outOfCheckOut());
    }

    /**
     * Actions are enabled only when the item is operable, the order succeeded or its change
     * succeeded, and it is not yet past check-out.
     */
    public boolean enable() {
        return operable && (order.isSuccess() || order.isChangeSuccess()) && !order.outOfCheckOut();
    }

    public List<HotelOrderGuestItem> getGuests() {
        return order.getGuests();
    }

}

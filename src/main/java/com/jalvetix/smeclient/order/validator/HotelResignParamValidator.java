/*
 * Validates an early-departure request against its order, returning an error message for the
 * dialog or null when the request passes.
 */
package com.jalvetix.smeclient.order.validator;

import com.jalvetix.hotel.domain.RelatedOrder;
import com.jalvetix.hotel.param.PartialCancelHotelParam;

public class HotelResignParamValidator {

    private final RelatedOrder order;
    private final PartialCancelHotelParam param;

    public HotelResignParamValidator(RelatedOrder order, PartialCancelHotelParam param) {
        this.order = order;
        this.param = param;
    }

    public String validate() {
        if (param.getGuestIds().isEmpty()) {
            return "请选择提前离店的住客";
        }
        // Rooms left may not exceed guests left. For example, with 3 rooms, 4 guests, and 1 room
        // and 1 guest leaving, the check is 2 > 3, which is false, so the request passes.
        if (order.getRoomNum() - param.getRoomNum() > order.getGuests().size() - param.getGuestIds().size()) {
            return "剩余房间数不能大于剩余住客人数";
        }
        return null;
    }
}

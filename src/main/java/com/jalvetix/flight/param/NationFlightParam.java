/*
 * One flight of an order together with its cabin; Lombok adds the accessors, and orderNo reads 0
 * until it is set.
 */
package com.jalvetix.flight.param;

import lombok.Getter;
import lombok.Setter;

/**
 * 订单中的一个航班（flights[i][...]）
 */
@Setter
@Getter
public class NationFlightParam {
    private String flightId;

    private String cabinId;

    private String cabinCode;

    /** 第几程，从 1 开始 */
    private int orderNo;
}

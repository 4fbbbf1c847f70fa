/*
 * Extends Response with one FlightOrder as data, exposed by a getter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightOrder;

import lombok.Getter;

/**
 * 机票订单详情（matrix）
 */
@Getter
public class GetFlightOrderDetailResponse extends Response {

    private FlightOrder data;
}

/*
 * Extends Response with one FlightOrderSmeDetail as data, exposed by a getter.
 */
package com.jalvetix.flight.sme.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;

import lombok.Getter;

/**
 * 机票订单详情
 */
@Getter
public class GetFlightOrderDetailSmeResponse extends Response {

    private FlightOrderSmeDetail data;
}

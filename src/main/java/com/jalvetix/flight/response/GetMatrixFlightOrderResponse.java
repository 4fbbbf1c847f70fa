/*
 * Same shape as GetFlightOrderDetailResponse: Response plus one FlightOrder behind a getter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightOrder;

import lombok.Getter;

/**
 * 单个机票订单（matrix）
 */
@Getter
public class GetMatrixFlightOrderResponse extends Response {

    private FlightOrder data;
}

/*
 * Serializable @Data holder for an order's detail: one FlightOrderSegment plus a list of
 * FlightOrderSegments, the unit price, passenger count, insurance, totals, OrderSmeTag tags and
 * lower-priced flights. insurancePrice is text, while totalPayPrice and totalServiceFee are
 * doubles that read 0 until set.
 */
package com.jalvetix.flight.sme.domain;

import com.jalvetix.flight.domain.FlightCabinPrice;
import com.jalvetix.flight.domain.FlightInsuranceType;
import com.jalvetix.flight.domain.FlightOrderSegments;
import com.jalvetix.flight.domain.LowerPriceFlight;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 机票订单详情
 */
@Data
public class FlightOrderSmeDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String code;

    private FlightOrderSegment segment;

    private List<FlightOrderSegments> segments;

    /** 成人单价 */
    private FlightCabinPrice adultUnitPrice;

    private int passengerNum;

    private String insurancePrice;

    private FlightInsuranceType insuranceType;

    private double totalPayPrice;

    private double totalServiceFee;

    private List<OrderSmeTag> tags;

    private List<LowerPriceFlight> lowerPriceFlights;

    private String requestReason;
}

/*
 * Per-type price of a round or connecting check, where fares are doubles but the two fees are
 * whole ints.
 */
package com.jalvetix.flight.domain.nation_flight;

import lombok.Data;

/**
 * 往返/联程验价：一种旅客类型的价格
 */
@Data
public class FlightPriceEntity {

    private double ticketPrice;
    private int airportConstructionFee;
    private int fuelSurcharge;
    private double commissionChargeFromVendor;
}

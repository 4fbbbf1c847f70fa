/*
 * Price breakdown of one cabin fare for one passenger type, every amount a double, fees and
 * agreement discount included.
 */
package com.jalvetix.flight.domain.nation_flight;

import lombok.Data;

/**
 * 舱位价格
 */
@Data
public class FlightCabinPriceEntity {

    private double ticketPrice;
    private double ticketParPrice;
    private double ticketParPriceDiscount;
    private double refund;
    private double airportConstructionFee;
    private double fuelSurcharge;
    private double totalPrice;
    private double commissionChargeFromVendor;
    private double tripleAgreementDiscount;
}

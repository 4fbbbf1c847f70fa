/*
 * Price breakdown tagged with a passenger type and count, with fees, insurance and refund amounts
 * as doubles; Lombok @Data adds accessors, and nothing here computes totalPrice from the other
 * fields.
 */
package com.jalvetix.flight.domain;

import lombok.Data;

@Data
public class Price {
    private double ticketPrice;
    private double extraFee;
    private double price;
    private double insurancePayPrice;
    private double commissionFee;
    private double diffPrice;
    private String passengerType;
    private int passengerCount;
    private double airportConstructionFee;
    private double fuelSurcharge;
    private double ticketParPrice;
    private double refund;
    private double refundPercent;
    private double insurancePrice;
    private double totalPrice;
    private String refundType;
}

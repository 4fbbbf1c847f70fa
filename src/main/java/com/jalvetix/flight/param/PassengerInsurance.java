/*
 * Ties a passenger to an insurance product; buyCount is held as text and is not checked.
 */
package com.jalvetix.flight.param;

import lombok.Getter;
import lombok.Setter;

/**
 * 旅客购买的保险产品
 */
@Setter
@Getter
public class PassengerInsurance {
    private String passengerId;

    private String passengerSourceType;

    private String insuranceProductId;

    private String buyCount;
}

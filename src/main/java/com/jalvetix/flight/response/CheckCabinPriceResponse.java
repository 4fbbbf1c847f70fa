/*
 * Extends Response with a Data of three FlightCabinPrice values; @Data gives Data accessors,
 * equals and hashCode, while the outer class has only a getter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightCabinPrice;

import lombok.Getter;

/**
 * 舱位验价：成人、儿童、婴儿价格
 */
@Getter
public class CheckCabinPriceResponse extends Response {

    private Data data;

    @lombok.Data
    public static class Data {
        private FlightCabinPrice adult;
        private FlightCabinPrice child;
        private FlightCabinPrice baby;
    }
}

/*
 * Domestic cabin offer combining seats left, refund, change and endorsement texts, and separate
 * adult, child and baby price objects beside a prices list.
 */
package com.jalvetix.flight.domain.nation_flight;

import java.util.List;

import lombok.Data;

/**
 * 舱位
 */
@Data
public class FlightCabinEntity {

    private String code;
    private String name;
    private String cabinId;
    private int avaiTicketNum;
    private String refundRule;
    private String changeRule;
    private String endorsementRule;
    private FlightCabinPriceEntity adultCabinPrice;
    private FlightCabinPriceEntity childCabinPrice;
    private FlightCabinPriceEntity babyCabinPrice;
    private List<FlightCabinPriceEntity> prices;
    /** 三方协议舱位 */
    public boolean isTriple;
}

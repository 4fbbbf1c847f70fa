/*
 * Serializable cheaper flight on the same day, exposed through public fields; the annotated times
 * use a fixed pattern and zone.
 */
package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * 同日更低价航班（审批时显示）
 */
public class LowerPriceFlight implements Serializable {

    private static final long serialVersionUID = 1L;

    public FlightAirlineCompany airlineCompany;

    public String code;

    /**
     * Parsed and written in Asia/Shanghai, so the instant holds whatever the device zone is.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    public Date depDateTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    public Date arrDateTime;

    public double lowestAdultTicketPrice;

    public double lowestAdultTicketParPriceDiscount;
}

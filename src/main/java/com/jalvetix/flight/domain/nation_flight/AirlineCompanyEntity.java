/*
 * Plain airline record, unlike FlightAirlineCompany not Serializable; @Data adds accessors.
 */
package com.jalvetix.flight.domain.nation_flight;

import lombok.Data;

/**
 * 航空公司
 */
@Data
public class AirlineCompanyEntity {

    private String id;
    private String code;
    private String name;
    private String shortName;
    private String serviceTel;
}

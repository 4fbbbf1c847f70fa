/*
 * Plain airport record with a code and three name forms, not Serializable.
 */
package com.jalvetix.flight.domain.nation_flight;

import lombok.Data;

/**
 * 机场
 */
@Data
public class AirportEntity {

    private String id;
    private String code;
    private String fullName;
    private String shortName;
    private String miniName;
}

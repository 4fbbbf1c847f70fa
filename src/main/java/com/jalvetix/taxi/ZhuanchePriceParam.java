/*
 * Serializable holder for the inputs of a price query. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString. Two parallel groups of location fields, prefixed D and A, each
 * hold address text plus coordinates.
 */
package com.jalvetix.taxi;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ZhuanchePriceParam implements Serializable {
    private int UseType;
    private int PatternType;
    private String cityCode;
    private List<Integer> VehicleTypeList;
    private String DuseLocationDetailAddress;
    private String DuseLocationAddress;
    /**
     * Coordinates are kept as strings, so any numeric parsing or range check is left to whatever
     * code reads them.
     */
    private String DuseLocationLongitude;
    private String DuseLocationLatitude;
    private String AuseLocationDetailAddress;
    private String AuseLocationAddress;
    private String AuseLocationLongitude;
    private String AuseLocationLatitude;
    private String UseTime;
    private String FixedCode;
    private String FlightNum;
}

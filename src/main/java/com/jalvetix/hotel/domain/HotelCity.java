package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * A hotel city as the server's city list sends it; DatabaseHelper copies it into the local tables.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotelCity {

    private String id;
    private String name;
    private String namePinyin;
    private String cityCode;
    private String fullName;
    private boolean hotCity;
    private double latitude;
    private double longitude;
    private String source;
    private String sourceName;
}

package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Data;

/**
 * A hotel of a list, a search hit or an order. facilityArray holds the facility codes ("1", "3", "12");
 * distance is in metres from the search target.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String address;
    private String logo;
    private String distance;
    private String[] facilityArray;
    private double latitude;
    private double longitude;
    private double lowestPrice;
    private String reviewScore;
    // the score as a whole number; -1 when the hotel has none
    private int reviewIntScore = -1;
    private String source;
    private String sourceId;
    private int star;
    private boolean available;

    @JsonIgnore
    public boolean isAvailableLocationPoint() {
        return latitude != 0 && longitude != 0;
    }
}

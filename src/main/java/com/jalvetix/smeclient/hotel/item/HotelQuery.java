/*
 * Holds one hotel search criterion, built from a hotel, a location or a text query, and tagged
 * with a QueryType that tells which field the constructor filled; fields the chosen constructor
 * does not set stay null until set through the generated setters.
 */
package com.jalvetix.smeclient.hotel.item;

import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.hotel.domain.HotelInfo;

import java.io.Serializable;

import lombok.Data;

@Data
public class HotelQuery implements Serializable {
    private static final long serialVersionUID = 1L;
    private LocationItem mLocation;
    private String mQuery;
    private QueryType mQueryType;
    private String mTitle;
    private HotelInfo mHotelInfo;
    private String mHistoryData;

    public enum QueryType {
        LOCATION,
        HOTEL_NAME,
        SEARCH_HISTORY;
    }

    public HotelQuery(HotelInfo hotelInfo,QueryType queryType) {
        this.mHotelInfo = hotelInfo;
        this.mQueryType = queryType;

    }

    /**
     * A location-only query is always tagged LOCATION, while the other two constructors take the
     * type from the caller.
     */
    public HotelQuery(LocationItem location){
    	this.mLocation = location;
    	this.mQueryType = QueryType.LOCATION;
    }
    
    public HotelQuery(String query, QueryType queryType) {
        this.mQuery = query;
        this.mQueryType = queryType;
    }

}

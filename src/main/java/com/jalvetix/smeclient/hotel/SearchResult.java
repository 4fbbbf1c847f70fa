/*
 * Serializable holder for one search hit that is either a location item or a hotel; mIsAddress
 * tells which of the two final fields is set, and the other stays null.
 */
package com.jalvetix.smeclient.hotel;

import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.hotel.domain.HotelInfo;

import java.io.Serializable;

public class SearchResult implements Serializable {
    
    private static final long serialVersionUID = 1L;
    final LocationItem mAddress;
    final HotelInfo mHotelItem;
    final boolean mIsAddress;
    
    SearchResult(LocationItem address) {
        mAddress = address;
        mIsAddress = true;
        mHotelItem = null;
    }
    
    private SearchResult(HotelInfo hotelItem) {
        mHotelItem = hotelItem;
        mIsAddress = false;
        mAddress = null;
    }
}

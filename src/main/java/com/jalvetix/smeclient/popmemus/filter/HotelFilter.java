package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

/**
 * One rule of the hotel list filter.
 */
public interface HotelFilter {
    boolean isAccept(HotelInfo hotelInfo);
}

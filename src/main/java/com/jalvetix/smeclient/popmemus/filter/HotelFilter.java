package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

import java.io.Serializable;

/**
 * A hotel criterion; filters travel in Intents and saved state, so they are Serializable.
 */
public interface HotelFilter extends Serializable {

	boolean isAccept(HotelInfo hotelInfo);
}

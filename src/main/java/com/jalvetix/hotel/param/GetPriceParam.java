/*
 * Groups the stay dates, hotel, room, rate and guest counts for a price lookup; Lombok @Data
 * generates its accessors.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;

import lombok.Data;

/**
 * 
 * 此实体未做校验，用的时候注意下可传null的字段。
 *
 */
@Data
public class GetPriceParam {
	
	private Calendar checkInDate;
	private Calendar checkOutDate;
	private String hotelSourceId;
	
	private String intHotel;
	private String sourceRoomId;
	private String sourceRateId;
	private int roomNum;
	private String hotelSource;
	private int adultNum;

}

/*
 * Names a hotel source and stay dates for a room lookup, with Lombok @Data accessors.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;

import lombok.Data;

@Data
public class GetRoomInfoParam {
	
	private String hotelSource;
	private String hotelSourceId;
	private Calendar checkInDate;
	private Calendar checkOutDate;

}

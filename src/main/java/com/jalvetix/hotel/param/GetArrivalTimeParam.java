/*
 * Plain Lombok data holder for hotel, rate and room codes, stay dates, source and payment type.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;

import lombok.Data;

@Data
public class GetArrivalTimeParam {
	
	private String hotelId;
	private String rateCode;
	private String roomCode;
	private Calendar checkInDate;
	private Calendar checkOutDate;
	private String source;
	private String paymentType;

}

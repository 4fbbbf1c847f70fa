package com.jalvetix.common.param;

import com.jalvetix.common.domain.SimplePassenger;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.util.List;

import lombok.Data;

/**
 * 差旅标准校验的预订信息 (POST /detail/travelRuleChecking.json, sent as param[field]). type is FLIGHT_D,
 * FLIGHT_I, HOTEL, TRAIN ...; the fields of the other kinds stay empty and are not sent.
 */
@Data
public class TravelRuleBookingParam {
	private String type;
	private int employeeId;
	private List<SimplePassenger> passengers;
	private String price;
	private long orderDate;
	private String contactMobile;
	// flight
	private String flightId;
	private String flightsId;
	private String cabinId;
	private String cabinType;
	private String currentDiscount;
	// hotel
	private String cityCode;
	private String beginDate;
	private String endDate;
	private int roomNum;
	// train
	private String trainType;
	private String seatType;
	private List<GetLeftTicketResponse.Seat> seats;
}

package com.jalvetix.smeclient.control;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.hotel.response.GetHotelDetailResponse.GuaranteeInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.HotelDetail;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomRate;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelIntegralFilter;

import java.util.Calendar;
import java.util.List;

/**
 * The process-wide state: the login user and company, the travel mode, the application (出差申请) context and the
 * search and booking state handed between screens. All members are static.
 */
public class SmeCache {

	// ---- session, company, mode (core) ----

	// ---- common pickers, travellers, employees ----

	// ---- flight ----

	// ---- hotel ----

	// 酒店城市 (all rows of the local table), selected/located cities, stay dates, adults (international)
	@lombok.Getter @lombok.Setter private static List<HotelCity> hotelCityList;
	@lombok.Getter @lombok.Setter private static HotelCity selectHotelCity;
	@lombok.Getter @lombok.Setter private static InternationalHotelCity selectInternationalHotelCity;
	@lombok.Getter @lombok.Setter private static HotelCity locateHotelCity;
	@lombok.Getter @lombok.Setter private static String locateCityName;
	@lombok.Getter @lombok.Setter private static Calendar selectCheckInDate;
	@lombok.Getter @lombok.Setter private static Calendar selectCheckOutDate;
	@lombok.Getter @lombok.Setter private static int adultNum = 1;
	// points: the search target, the own position, the list's current target, the pin shown on the list
	@lombok.Getter @lombok.Setter private static LatLonPoint selectLocationPoint;
	@lombok.Getter @lombok.Setter private static LatLonPoint locateLocationPoint;
	@lombok.Getter @lombok.Setter private static LatLonPoint targetLocationPoint;
	@lombok.Getter @lombok.Setter private static LatLonPoint pinPoint;
	// filters (never null), and whether the price/star ranges are "不限"
	@lombok.Getter @lombok.Setter private static HotelIntegralFilter hotelFilter = new HotelIntegralFilter();
	@lombok.Getter @lombok.Setter private static InternationalHotelIntegralFilter internationalHotelFilter = new InternationalHotelIntegralFilter();
	@lombok.Getter @lombok.Setter private static boolean hotelPriceFilterUnlimited;
	@lombok.Getter @lombok.Setter private static boolean hotelStarRatedFilterUnlimited;
	// the chosen hotel, room, rate and detail, domestic and international, handed on to the order form
	@lombok.Getter @lombok.Setter private static HotelInfo selectHotelInfo;
	@lombok.Getter @lombok.Setter private static HotelInfo selectInternationalHotelInfo;
	@lombok.Getter @lombok.Setter private static RoomInfo selectRoomInfo;
	@lombok.Getter @lombok.Setter private static RoomInfo selectInternationalRoomInfo;
	@lombok.Getter @lombok.Setter private static RoomRate selectRoomRate;
	@lombok.Getter @lombok.Setter private static RoomRate selectInternationalRoomRate;
	@lombok.Getter @lombok.Setter private static HotelDetail hotelDetail;
	@lombok.Getter @lombok.Setter private static HotelDetail internationalHotelDetail;
	// a submit that asked for a credit-card guarantee (code 29): its rule and the order to submit again
	@lombok.Getter @lombok.Setter private static GuaranteeInfo guaranteeInfo;
	@lombok.Getter @lombok.Setter private static SubmitOrderParamNew submitHotelOrderParam;

	// ---- train ----

	// ---- orders, payment, approvals ----

	// ---- applications, budgets, claims ----

	// ---- taxi ----
}

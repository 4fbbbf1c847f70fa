/*
 * Keeps app-wide state in static fields with plain getters and setters, so one screen stores a
 * value (a search date, a chosen room, the order being changed) and a later screen reads it
 * without passing it along. Every setter except setResignOrderTags stores the reference it is
 * given, so later changes made by the caller to that object show through here. Fields stay set
 * until overwritten or the process ends; nothing here resets them. A few start non-null
 * (interFlightFilter, hotelFilter, internationalHotelFilter, stationFilterResult, stringMap,
 * values, reimburseTravellers) and adultNum starts at 1; the rest start null, false or 0. No
 * method takes a lock.
 */
package com.jalvetix.smeclient.control;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.common.domain.Bank;
import com.jalvetix.common.domain.Company;
import com.jalvetix.common.domain.Customer;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.smeclient.widget.Nationality;

import java.util.List;
import java.util.Set;
import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.common.response.AirportsResponse;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.hotel.response.GetHotelDetailResponse.GuaranteeInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.HotelDetail;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomRate;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;
import com.jalvetix.smeclient.widget.Nationality;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The process-wide state: the login user and company, the travel mode, the application (出差申请) context and the
 * search and booking state handed between screens. All members are static.
 */
public class SmeCache {

	// ---- session, company, mode (core) ----
	private static Employee loginUser;
	/**
	 * Set apart from loginUser; nothing here ties the company to the logged-in user.
	 */
	private static Company company;
	private static boolean business;
	private static boolean privacyProtected;
	private static boolean tripOrderFeeChoose;
	/**
	 * Written by setReviewOrderNum; this class offers no getter for it.
	 */
	private static int reviewOrderNum;
	private static int unAuditApprovalCount;

	public static Employee getLoginUser() { return loginUser; }
	public static void setLoginUser(Employee user) { loginUser = user; }
	/**
	 * True only when a user is set, has a non-null id, and that id equals the argument by
	 * String.equals, so case counts. Example: with id "E1", isLoginUser("E1") is true,
	 * isLoginUser("e1") is false, and isLoginUser(null) is false.
	 */
	public static boolean isLoginUser(String employeeId) { return loginUser != null && loginUser.id != null && loginUser.id.equals(employeeId); }
	public static Company getCompany() { return company; }
	public static void setCompany(Company c) { company = c; }
	public static boolean isBusiness() { return business; }
	public static void setBusiness(boolean b) { business = b; }
	public static boolean isPrivacyProtected() { return privacyProtected; }
	public static void setPrivacyProtected(boolean b) { privacyProtected = b; }
	public static boolean isTripOrderFeeChoose() { return tripOrderFeeChoose; }
	public static void setTripOrderFeeChoose(boolean b) { tripOrderFeeChoose = b; }
	public static void setReviewOrderNum(int n) { reviewOrderNum = n; }
	public static int getUnAuditApprovalCount() { return unAuditApprovalCount; }
	public static void setUnAuditApprovalCount(int n) { unAuditApprovalCount = n; }
	// values the routed pages keep (HybridCache): the passenger type of a ticket to change, and other strings by key
	private static String passengerType;
	/**
	 * Created once at class load; getStringMap hands out this same map, so callers put and remove
	 * entries on it directly and every reader sees them.
	 */
	private static final java.util.Map<String, String> stringMap = new java.util.HashMap<String, String>();
	public static String getPassengerType() { return passengerType; }
	public static void setPassengerType(String type) { passengerType = type; }
	public static java.util.Map<String, String> getStringMap() { return stringMap; }

	// ---- common pickers, travellers, employees ----
	private static List<Bank> bankList;
	private static com.jalvetix.common.response.AirportsResponse airportsResponse;
	private static List<Nationality> nationalityList;
	private static List<Passenger> passengersForQuery;
	private static List<EmployeeListDataDTO> employeesForQuery;
	/**
	 * The getter returns the very Set the setter received, so edits made by one screen show in the
	 * other.
	 */
	private static Set<Passenger> updateSelectedPassengers;
	private static Customer updatedPassenger;

	public static List<Bank> getBankList() { return bankList; }
	public static void setBankList(List<Bank> list) { bankList = list; }
	public static com.jalvetix.common.response.AirportsResponse getAirportsResponse() { return airportsResponse; }
	public static void setAirportsResponse(com.jalvetix.common.response.AirportsResponse r) { airportsResponse = r; }
	public static List<Nationality> getNationalityList() { return nationalityList; }
	public static void setNationalityList(List<Nationality> list) { nationalityList = list; }
	public static List<Passenger> getPassengersForQuery() { return passengersForQuery; }
	public static void setPassengersForQuery(List<Passenger> list) { passengersForQuery = list; }
	public static List<EmployeeListDataDTO> getEmployeesForQuery() { return employeesForQuery; }
	public static void setEmployeesForQuery(List<EmployeeListDataDTO> list) { employeesForQuery = list; }
	public static Set<Passenger> getUpdateSelectedPassengers() { return updateSelectedPassengers; }
	public static void setUpdateSelectedPassengers(Set<Passenger> set) { updateSelectedPassengers = set; }
	public static Customer getUpdatedPassenger() { return updatedPassenger; }
	/**
	 * Stored as given; it stays null until some screen sets it.
	 */
	public static void setUpdatedPassenger(Customer c) { updatedPassenger = c; }

	// ---- flight ----
	private static boolean civilServants;
	/**
	 * endorse, toEndorseOrder and toEndorseTickets are set one by one; nothing here keeps them in
	 * step, so a caller changing one must set the others.
	 */
	private static boolean endorse;
	/**
	 * These flight cities are separate from startStation and destStation, so setting one pair
	 * leaves the other as it was.
	 */
	private static com.jalvetix.smeclient.database.Place fromCity;
	private static com.jalvetix.smeclient.database.Place toCity;
	/**
	 * Calendars are kept by reference: a caller that later calls add() on the same Calendar also
	 * changes the cached date.
	 */
	private static java.util.Calendar flightLeaveDate;
	private static java.util.Calendar flightReturnLeaveDate;
	/**
	 * Starts null, unlike interFlightFilter below, which exists from class load; getFlightFilter
	 * can therefore return null before the first set.
	 */
	private static com.jalvetix.smeclient.popmemus.filter.FlightFilter flightFilter;
	private static com.jalvetix.smeclient.popmemus.filter.InterFlightFilter interFlightFilter = new com.jalvetix.smeclient.popmemus.filter.InterFlightFilter();
	private static com.jalvetix.flight.response.GetFlightResponse.Data flightResult;
	/**
	 * Kept as Strings; nothing here parses or checks them.
	 */
	private static String flightsId;
	private static String flightIndex;
	private static com.jalvetix.flight.sme.domain.FlightOrderSmeDetail toEndorseOrder;
	private static com.jalvetix.flight.sme.domain.FlightOrderSmeDetail toRefundOrder;
	private static java.util.List<com.jalvetix.flight.sme.domain.OrderSmeTicket> toEndorseTickets;
	private static java.util.List<com.jalvetix.flight.sme.domain.OrderSmeTicket> interFlightChangeTickets;
	private static String interFlightOrderId;
	private static com.jalvetix.flight.domain.i18n.SearchFlightEntity interFlightResult;
	private static com.jalvetix.flight.domain.i18n.FlightDataEntity interFlightDataEntity;
	private static com.jalvetix.flight.domain.i18n.FlightPriceEntity interFlightPriceEntity;
	private static com.jalvetix.flight.domain.i18n.FlightCityEntity interFlightFromCityEntity;
	private static com.jalvetix.flight.domain.i18n.FlightCityEntity interFlightToCityEntity;
	private static com.jalvetix.flight.domain.i18n.GetFlightCityListEntity flightCityListEntity;
	/**
	 * 0 until set; the setter accepts any int.
	 */
	private static int numberOfPassenger;
	/**
	 * Both fluctuation values are 0f until set.
	 */
	private static float i18nAmountFluctuation;
	private static float i18nTaxFluctuation;

	public static boolean isCivilServants() { return civilServants; }
	public static void setCivilServants(boolean v) { civilServants = v; }
	public static boolean isEndorse() { return endorse; }
	public static void setEndorse(boolean v) { endorse = v; }
	public static com.jalvetix.smeclient.database.Place getFromCity() { return fromCity; }
	public static void setFromCity(com.jalvetix.smeclient.database.Place v) { fromCity = v; }
	public static com.jalvetix.smeclient.database.Place getToCity() { return toCity; }
	public static void setToCity(com.jalvetix.smeclient.database.Place v) { toCity = v; }
	public static java.util.Calendar getFlightLeaveDate() { return flightLeaveDate; }
	public static void setFlightLeaveDate(java.util.Calendar v) { flightLeaveDate = v; }
	public static java.util.Calendar getFlightReturnLeaveDate() { return flightReturnLeaveDate; }
	public static void setFlightReturnLeaveDate(java.util.Calendar v) { flightReturnLeaveDate = v; }
	public static com.jalvetix.smeclient.popmemus.filter.FlightFilter getFlightFilter() { return flightFilter; }
	public static void setFlightFilter(com.jalvetix.smeclient.popmemus.filter.FlightFilter v) { flightFilter = v; }
	public static com.jalvetix.smeclient.popmemus.filter.InterFlightFilter getInterFlightFilter() { return interFlightFilter; }
	/**
	 * The setter accepts null, which replaces the filter created at class load.
	 */
	public static void setInterFlightFilter(com.jalvetix.smeclient.popmemus.filter.InterFlightFilter v) { interFlightFilter = v; }
	public static com.jalvetix.flight.response.GetFlightResponse.Data getFlightResult() { return flightResult; }
	public static void setFlightResult(com.jalvetix.flight.response.GetFlightResponse.Data v) { flightResult = v; }
	public static String getFlightsId() { return flightsId; }
	public static void setFlightsId(String v) { flightsId = v; }
	public static String getFlightIndex() { return flightIndex; }
	public static void setFlightIndex(String v) { flightIndex = v; }
	public static com.jalvetix.flight.sme.domain.FlightOrderSmeDetail getToEndorseOrder() { return toEndorseOrder; }
	public static void setToEndorseOrder(com.jalvetix.flight.sme.domain.FlightOrderSmeDetail v) { toEndorseOrder = v; }
	public static com.jalvetix.flight.sme.domain.FlightOrderSmeDetail getToRefundOrder() { return toRefundOrder; }
	public static void setToRefundOrder(com.jalvetix.flight.sme.domain.FlightOrderSmeDetail v) { toRefundOrder = v; }
	public static java.util.List<com.jalvetix.flight.sme.domain.OrderSmeTicket> getToEndorseTickets() { return toEndorseTickets; }
	public static void setToEndorseTickets(java.util.List<com.jalvetix.flight.sme.domain.OrderSmeTicket> v) { toEndorseTickets = v; }
	public static java.util.List<com.jalvetix.flight.sme.domain.OrderSmeTicket> getInterFlightChangeTickets() { return interFlightChangeTickets; }
	public static void setInterFlightChangeTickets(java.util.List<com.jalvetix.flight.sme.domain.OrderSmeTicket> v) { interFlightChangeTickets = v; }
	public static String getInterFlightOrderId() { return interFlightOrderId; }
	public static void setInterFlightOrderId(String v) { interFlightOrderId = v; }
	public static com.jalvetix.flight.domain.i18n.SearchFlightEntity getInterFlightResult() { return interFlightResult; }
	public static void setInterFlightResult(com.jalvetix.flight.domain.i18n.SearchFlightEntity v) { interFlightResult = v; }
	public static com.jalvetix.flight.domain.i18n.FlightDataEntity getInterFlightDataEntity() { return interFlightDataEntity; }
	public static void setInterFlightDataEntity(com.jalvetix.flight.domain.i18n.FlightDataEntity v) { interFlightDataEntity = v; }
	public static com.jalvetix.flight.domain.i18n.FlightPriceEntity getInterFlightPriceEntity() { return interFlightPriceEntity; }
	public static void setInterFlightPriceEntity(com.jalvetix.flight.domain.i18n.FlightPriceEntity v) { interFlightPriceEntity = v; }
	public static com.jalvetix.flight.domain.i18n.FlightCityEntity getInterFlightFromCityEntity() { return interFlightFromCityEntity; }
	public static void setInterFlightFromCityEntity(com.jalvetix.flight.domain.i18n.FlightCityEntity v) { interFlightFromCityEntity = v; }
	public static com.jalvetix.flight.domain.i18n.FlightCityEntity getInterFlightToCityEntity() { return interFlightToCityEntity; }
	public static void setInterFlightToCityEntity(com.jalvetix.flight.domain.i18n.FlightCityEntity v) { interFlightToCityEntity = v; }
	public static com.jalvetix.flight.domain.i18n.GetFlightCityListEntity getFlightCityListEntity() { return flightCityListEntity; }
	public static void setFlightCityListEntity(com.jalvetix.flight.domain.i18n.GetFlightCityListEntity v) { flightCityListEntity = v; }
	public static int getNumberOfPassenger() { return numberOfPassenger; }
	public static void setNumberOfPassenger(int v) { numberOfPassenger = v; }
	public static float getI18nAmountFluctuation() { return i18nAmountFluctuation; }
	public static void setI18nAmountFluctuation(float v) { i18nAmountFluctuation = v; }
	public static float getI18nTaxFluctuation() { return i18nTaxFluctuation; }
	public static void setI18nTaxFluctuation(float v) { i18nTaxFluctuation = v; }

	// ---- hotel ----

	// 酒店城市 (all rows of the local table), selected/located cities, stay dates, adults (international)
	@lombok.Getter @lombok.Setter private static List<HotelCity> hotelCityList;
	/**
	 * The selected and the located hotel city are independent fields; choosing a city does not
	 * touch the located one.
	 */
	@lombok.Getter @lombok.Setter private static HotelCity selectHotelCity;
	@lombok.Getter @lombok.Setter private static InternationalHotelCity selectInternationalHotelCity;
	@lombok.Getter @lombok.Setter private static HotelCity locateHotelCity;
	@lombok.Getter @lombok.Setter private static String locateCityName;
	/**
	 * Each setter stores the Calendar it gets; keeping check-out after check-in is up to the
	 * caller.
	 */
	@lombok.Getter @lombok.Setter private static Calendar selectCheckInDate;
	@lombok.Getter @lombok.Setter private static Calendar selectCheckOutDate;
	/**
	 * Starts at 1 rather than 0; the setter takes any int.
	 */
	@lombok.Getter @lombok.Setter private static int adultNum = 1;
	// points: the search target, the own position, the list's current target, the pin shown on the list
	@lombok.Getter @lombok.Setter private static LatLonPoint selectLocationPoint;
	@lombok.Getter @lombok.Setter private static LatLonPoint locateLocationPoint;
	@lombok.Getter @lombok.Setter private static LatLonPoint targetLocationPoint;
	@lombok.Getter @lombok.Setter private static LatLonPoint pinPoint;
	// filters (never null), and whether the price/star ranges are "不限"
	@lombok.Getter @lombok.Setter private static HotelIntegralFilter hotelFilter = new HotelIntegralFilter();
	@lombok.Getter @lombok.Setter private static InternationalHotelIntegralFilter internationalHotelFilter = new InternationalHotelIntegralFilter();
	/**
	 * Both flags are false until set.
	 */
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
	/**
	 * Held until overwritten, so a later submit can reuse the same parameter object.
	 */
	@lombok.Getter @lombok.Setter private static SubmitOrderParamNew submitHotelOrderParam;

	// ---- train ----

	private static Calendar trainLeaveDate;
	private static GetLeftTicketResponse.TrainSchedule selectTrainSheet;
	private static GetLeftTicketResponse.Seat selectSeatType;
	/**
	 * Starts null, unlike the hotel filters, so callers must set it before reading from it.
	 */
	private static TrainIntegralFilter trainIntegralFilter;
	/**
	 * Keyed by filter type; a type never put gives null from the map, not false.
	 */
	private static HashMap<TrainStartTimeFilterType, Boolean> startTimeFilterResult;
	private static HashMap<TrainArriveTimeFilterType, Boolean> arriveTimeFilterResult;
	/**
	 * Starts as an empty list, so the getter is non-null until someone sets null.
	 */
	private static List<Boolean> stationFilterResult = new java.util.ArrayList<Boolean>();
	/** The order whose tickets are being changed (its tags are shown on the booking form). */
	private static TrainOrder resignOrder;
	/**
	 * Kept apart from resignOrder; setResignOrderTags does not touch it.
	 */
	private static String resignOrderCode;
	private static List<TrainOrderDetail.TrainPassenger> oldResignTicket;
	private static Place startStation;
	private static Place destStation;

	/** Values kept by name for the screens after (the 12306 session's train_utoken). */
	private static final HashMap<String, Object> values = new HashMap<String, Object>();

	/**
	 * Overwrites any earlier value under the same key; HashMap also accepts a null key and a null
	 * value.
	 */
	public static void put(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Returns null both for a missing key and for a stored null, so callers cannot tell the two
	 * apart; the caller casts to whatever type was put.
	 */
	public static Object get(String key) {
		return values.get(key);
	}

	public static Calendar getTrainLeaveDate() {
		return trainLeaveDate;
	}

	/**
	 * Stored by reference, like the flight dates.
	 */
	public static void setTrainLeaveDate(Calendar date) {
		trainLeaveDate = date;
	}

	public static GetLeftTicketResponse.TrainSchedule getSelectTrainSheet() {
		return selectTrainSheet;
	}

	public static void setSelectTrainSheet(GetLeftTicketResponse.TrainSchedule sheet) {
		selectTrainSheet = sheet;
	}

	public static GetLeftTicketResponse.Seat getSelectSeatType() {
		return selectSeatType;
	}

	public static void setSelectSeatType(GetLeftTicketResponse.Seat seat) {
		selectSeatType = seat;
	}

	public static TrainIntegralFilter getTrainIntegralFilter() {
		return trainIntegralFilter;
	}

	public static void setTrainIntegralFilter(TrainIntegralFilter filter) {
		trainIntegralFilter = filter;
	}

	public static HashMap<TrainStartTimeFilterType, Boolean> getStartTimeFilterResult() {
		return startTimeFilterResult;
	}

	public static void setStartTimeFilterResult(HashMap<TrainStartTimeFilterType, Boolean> result) {
		startTimeFilterResult = result;
	}

	public static HashMap<TrainArriveTimeFilterType, Boolean> getArriveTimeFilterResult() {
		return arriveTimeFilterResult;
	}

	public static void setArriveTimeFilterResult(HashMap<TrainArriveTimeFilterType, Boolean> result) {
		arriveTimeFilterResult = result;
	}

	public static List<Boolean> getStationFilterResult() {
		return stationFilterResult;
	}

	public static void setStationFilterResult(List<Boolean> result) {
		stationFilterResult = result;
	}

	public static TrainOrder getResignOrder() {
		return resignOrder;
	}

	public static void setResignOrder(TrainOrder order) {
		resignOrder = order;
	}

	/** The native change flow hands on only the order's tags: they go into the one resign order the form reads. */
	public static void setResignOrderTags(List<OrderSmeTag> tags) {
		// Replaces whatever setResignOrder stored with a fresh TrainOrder holding only these tags,
		// so any other data of an earlier order is gone and getResignOrder returns this new
		// object.
		resignOrder = new TrainOrder();
		resignOrder.setTags(tags);
	}

	public static List<TrainOrderDetail.TrainPassenger> getOldResignTicket() {
		return oldResignTicket;
	}

	/**
	 * The list is kept as given; no copy is made.
	 */
	public static void setOldResignTicket(List<TrainOrderDetail.TrainPassenger> tickets) {
		oldResignTicket = tickets;
	}

	public static String getResignOrderCode() {
		return resignOrderCode;
	}

	public static void setResignOrderCode(String code) {
		resignOrderCode = code;
	}

	public static Place getStartStation() {
		return startStation;
	}

	/**
	 * The train stations are separate from the flight fromCity and toCity.
	 */
	public static void setStartStation(Place station) {
		startStation = station;
	}

	public static Place getDestStation() {
		return destStation;
	}

	public static void setDestStation(Place station) {
		destStation = station;
	}

	// ---- orders, payment, approvals ----

	private static boolean payFromDetail;
	/**
	 * A list, so several order ids can be stored together; null until set.
	 */
	private static List<String> payOrderId;
	private static String payOrderType;
	private static String weixinAppId;
	/**
	 * false until setFromFillOrder(true) is called.
	 */
	private static boolean fromFillOrder;
	/** Order-list tab a hybrid page asked for. */
	private static String orderListType;

	public static boolean isPayFromDetail() {
		return payFromDetail;
	}

	/**
	 * Stays true until some caller sets it back to false.
	 */
	public static void setPayFromDetail(boolean fromDetail) {
		payFromDetail = fromDetail;
	}

	public static List<String> getPayOrderId() {
		return payOrderId;
	}

	public static void setPayOrderId(List<String> orderIds) {
		payOrderId = orderIds;
	}

	public static String getPayOrderType() {
		return payOrderType;
	}

	public static void setPayOrderType(String orderType) {
		payOrderType = orderType;
	}

	public static String getWeixinAppId() {
		return weixinAppId;
	}

	public static void setWeixinAppId(String appId) {
		weixinAppId = appId;
	}

	public static boolean isFromFillOrder() {
		return fromFillOrder;
	}

	public static void setFromFillOrder(boolean fromFill) {
		fromFillOrder = fromFill;
	}

	public static String getOrderListType() {
		return orderListType;
	}

	public static void setOrderListType(String type) {
		// Kept as a plain String; nothing here checks it against the tabs.
		orderListType = type;
	}

	// ---- applications, budgets, claims ----
	/** The travel application (出差申请) a booking is made for: code, id of the chosen one, plan, dates, travellers. */
	private static String oa_wipe_code;
	/**
	 * The application code and the chosen one are separate fields; setting one leaves the other
	 * unchanged.
	 */
	private static String chosenOa_wipe_code;
	private static String oa_wipe_id;
	private static String planId;
	/**
	 * The dates stay Strings; nothing here parses them, so their format is whatever the caller
	 * passed.
	 */
	private static String applyStartDate;
	private static String applyEndDate;
	private static String applyType;
	private static String travellerName;
	private static java.util.List<com.jalvetix.common.domain.Passenger> applyPassengers;
	/** The claimant of the expense claim being filled in, and the travellers loaded per order ("type-id"). */
	private static com.jalvetix.common.domain.EmployeeDTO reimburseEmployee;
	/**
	 * Created once; entries from an earlier claim stay until a caller removes them, since nothing
	 * here clears the map.
	 */
	private static final java.util.Map<String, java.util.List<com.jalvetix.reimburse.domain.ReimburseFeeShareInfo>> reimburseTravellers = new java.util.HashMap<>();

	public static String getOa_wipe_code() {
		return oa_wipe_code;
	}

	public static void setOa_wipe_code(String oa_wipe_code) {
		// The class prefix is needed because the parameter has the field's name; a bare assignment
		// would only set the parameter to itself and leave the field unchanged.
		SmeCache.oa_wipe_code = oa_wipe_code;
	}

	public static String getChosenOa_wipe_code() {
		return chosenOa_wipe_code;
	}

	public static void setChosenOa_wipe_code(String chosenOa_wipe_code) {
		SmeCache.chosenOa_wipe_code = chosenOa_wipe_code;
	}

	public static String getOa_wipe_id() {
		return oa_wipe_id;
	}

	public static void setOa_wipe_id(String oa_wipe_id) {
		SmeCache.oa_wipe_id = oa_wipe_id;
	}

	public static String getPlanId() {
		return planId;
	}

	public static void setPlanId(String planId) {
		SmeCache.planId = planId;
	}

	public static String getApplyStartDate() {
		return applyStartDate;
	}

	public static void setApplyStartDate(String applyStartDate) {
		SmeCache.applyStartDate = applyStartDate;
	}

	public static String getApplyEndDate() {
		return applyEndDate;
	}

	public static void setApplyEndDate(String applyEndDate) {
		SmeCache.applyEndDate = applyEndDate;
	}

	public static String getApplyType() {
		return applyType;
	}

	public static void setApplyType(String applyType) {
		SmeCache.applyType = applyType;
	}

	public static String getTravellerName() {
		return travellerName;
	}

	public static void setTravellerName(String travellerName) {
		SmeCache.travellerName = travellerName;
	}

	public static java.util.List<com.jalvetix.common.domain.Passenger> getApplyPassengers() {
		return applyPassengers;
	}

	public static void setApplyPassengers(java.util.List<com.jalvetix.common.domain.Passenger> applyPassengers) {
		SmeCache.applyPassengers = applyPassengers;
	}

	public static com.jalvetix.common.domain.EmployeeDTO getReimburseEmployee() {
		return reimburseEmployee;
	}

	public static void setReimburseEmployee(com.jalvetix.common.domain.EmployeeDTO reimburseEmployee) {
		SmeCache.reimburseEmployee = reimburseEmployee;
	}

	/**
	 * Returns the live map, not a copy, so lookups and puts by callers act on the shared state.
	 */
	public static java.util.Map<String, java.util.List<com.jalvetix.reimburse.domain.ReimburseFeeShareInfo>> getReimburseTravellers() {
		return reimburseTravellers;
	}

	// ---- taxi ----
}

package com.jalvetix.smeclient.control;

import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.util.Calendar;
import java.util.HashMap;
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

	// ---- train ----

	private static Calendar trainLeaveDate;
	private static GetLeftTicketResponse.TrainSchedule selectTrainSheet;
	private static GetLeftTicketResponse.Seat selectSeatType;
	private static TrainIntegralFilter trainIntegralFilter;
	private static HashMap<TrainStartTimeFilterType, Boolean> startTimeFilterResult;
	private static HashMap<TrainArriveTimeFilterType, Boolean> arriveTimeFilterResult;
	private static List<Boolean> stationFilterResult;
	private static String resignOrderCode;
	private static Place startStation;
	private static Place destStation;

	public static Calendar getTrainLeaveDate() {
		return trainLeaveDate;
	}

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

	public static String getResignOrderCode() {
		return resignOrderCode;
	}

	public static void setResignOrderCode(String code) {
		resignOrderCode = code;
	}

	public static Place getStartStation() {
		return startStation;
	}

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
	private static List<String> payOrderId;
	private static String payOrderType;
	private static String weixinAppId;
	private static boolean fromFillOrder;
	private static int reviewOrderNum;
	private static int unAuditApprovalCount;
	/** Order-list tab a hybrid page asked for. */
	private static String orderListType;

	public static boolean isPayFromDetail() {
		return payFromDetail;
	}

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

	public static int getReviewOrderNum() {
		return reviewOrderNum;
	}

	public static void setReviewOrderNum(int num) {
		reviewOrderNum = num;
	}

	public static int getUnAuditApprovalCount() {
		return unAuditApprovalCount;
	}

	public static void setUnAuditApprovalCount(int count) {
		unAuditApprovalCount = count;
	}

	public static String getOrderListType() {
		return orderListType;
	}

	public static void setOrderListType(String type) {
		orderListType = type;
	}

	// ---- applications, budgets, claims ----

	// ---- taxi ----
}

/*
 * Builds order-submission requests for two backends. sme copies a SubmitOrderParam into flat
 * pairs, with the employee and customer passenger lists as JSON strings plus optional repeated tag
 * and extra-fee keys. matrix reads a MatrixSubmitOrderParams holder filled through its setters,
 * adds its fields as snake_case keys on top of the common parameters from ParamUtils, and
 * serializes its MatrixPassenger list with Jackson. A JSON failure in either path is printed, and
 * the affected key is simply left out.
 */
package com.jalvetix.train.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.ServiceFee;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;
import com.jalvetix.train.param.SubmitOrderParam;
import com.jalvetix.utils.Logger;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SubmitOrderRequest {
	private static final String KEY_TOKEN = "utoken";
	private static final String KEY_TRAIN_NUMBER = "trainNumber";
	private static final String KEY_TRAIN_ID = "trainId";
	private static final String KEY_DATE = "date";
	private static final String KEY_FROM_STATION_NAME = "fromStationName";
	private static final String KEY_TO_STATION_NAME = "toStationName";
	private static final String KEY_TRAIN_FROM_STATION_CODE = "trainFromStationCode";
	private static final String KEY_TRAIN_FROM_STATION_NAME = "trainFromStationName";
	private static final String KEY_TRAIN_TO_STATION_CODE = "trainToStationCode";
	private static final String KEY_TRAIN_TO_STATION_NAME = "trainToStationName";
	private static final String KEY_TRAIN_DEPARTURE_TIME = "trainDepatureTime";
	private static final String KEY_TRAIN_ARRIVAL_TIME = "trainArrivalTime";
	private static final String KEY_TRAIN_DURATION = "trainDuration";
	private static final String KEY_ORDERER_EMPLOYEE_ID = "ordererEmployeeId";
	private static final String KEY_PWD = "pwd";
	private static final String KEY_PASSENGER_EMPLOYEES = "passengerEmployees";
	private static final String KEY_PASSENGER_CUSTOMERS = "passengerCustomers";

	/**
	 * param must be non-null. Station names are trimmed to empty, while codes, times and ids go
	 * through unchanged.
	 */
	public static final Request sme(SubmitOrderParam param)
	{
		PairSet params = new PairSet();

		// If serializing a passenger list fails, the stack trace is printed and that key is
		// missing from the request; the call itself does not fail.
		try {
			params.put(KEY_PASSENGER_EMPLOYEES, param.getPassengerEmployeesAsJson());
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		try {
			params.put(KEY_PASSENGER_CUSTOMERS, param.getPassengerCustomersAsJson());
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		params.put(KEY_PWD, param.getPassword());
		params.put(KEY_TRAIN_NUMBER, param.getTrainNumber());
		params.put(KEY_TRAIN_ID, param.getTrainId());
		params.put(KEY_DATE, param.getDate());
		params.put(KEY_FROM_STATION_NAME, StringUtils.trimToEmpty(param.getFromStationName()));
		params.put(KEY_TO_STATION_NAME, StringUtils.trimToEmpty(param.getToStationName()));
		params.put(KEY_TRAIN_FROM_STATION_CODE, param.getTrainFromStationCode());
		params.put(KEY_TRAIN_FROM_STATION_NAME, StringUtils.trimToEmpty(param.getTrainFromStationName()));
		params.put(KEY_TRAIN_TO_STATION_CODE, param.getTrainToStationCode());
		params.put(KEY_TRAIN_TO_STATION_NAME, StringUtils.trimToEmpty(param.getTrainToStationName()));
		params.put(KEY_TRAIN_DEPARTURE_TIME, param.getTrainDepatureTime());
		params.put(KEY_TRAIN_ARRIVAL_TIME, param.getTrainArrivalTime());
		params.put(KEY_TRAIN_DURATION, param.getTrainDuration());
		params.put(KEY_ORDERER_EMPLOYEE_ID, param.getOrdererEmployeeId());

		// Each tag adds a tagIds[] pair. Unlike the purchase order, no default tag is sent when
		// the list is null or empty.
		List<OrderTag> selectTags = param.getSelectTags();
		if (selectTags != null && !selectTags.isEmpty()) {
			for (OrderTag tag : selectTags) {
				params.put("tagIds[]", tag.getId());
			}
		}

		// Each service fee contributes its code under extraFeeCodes[]. None are sent when the list
		// is null or empty.
		List<ServiceFee> serviceFees = param.getServiceFees();
		if(serviceFees != null && !serviceFees.isEmpty()) {
			for(ServiceFee fee : serviceFees) {
				params.put("extraFeeCodes[]", fee.getCode());
			}
		}

		return new Request("POST", "/sme/train/order/submit.json", params);
	}

	/**
	 * 提交订单参数
	 *
	 */
	public final static class MatrixSubmitOrderParams {
		private String fromStationCode;
		private String fromStationName;
		private String toStationCode;
		private String toStationName;
		private String startDate;
		private String trainNumber;
		private String departureTime;
		/**
		 * matrix() reads this field directly and maps it to is_free "Y" or "N".
		 */
		private boolean isFree;
		private String credentialNo;
		private String userId;
		private String contactPhone;
		private String payChannel;
		/**
		 * getPassengersAsJson serializes this list as a whole into the passengers parameter.
		 */
		private List<MatrixPassenger> passengers;

		public MatrixSubmitOrderParams() {}

		public String getFromStationCode() {
			return fromStationCode;
		}

		public void setFromStationCode(String fromStationCode) {
			this.fromStationCode = fromStationCode;
		}

		public String getFromStationName() {
			return fromStationName;
		}

		public void setFromStationName(String fromStationName) {
			this.fromStationName = fromStationName;
		}

		public String getToStationCode() {
			return toStationCode;
		}

		public void setToStationCode(String toStationCode) {
			this.toStationCode = toStationCode;
		}

		public String getToStationName() {
			return toStationName;
		}

		public void setToStationName(String toStationName) {
			this.toStationName = toStationName;
		}


		public String getStartDate() {
			return startDate;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public String getTrainNumber() {
			return trainNumber;
		}

		public void setTrainNumber(String trainNumber) {
			this.trainNumber = trainNumber;
		}


		public boolean isFree() {
			return isFree;
		}

		public void setFree(boolean isFree) {
			this.isFree = isFree;
		}

		public String getCredentialNo() {
			return credentialNo;
		}

		public void setCredentialNo(String credentialNo) {
			this.credentialNo = credentialNo;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setPassengers(List<MatrixPassenger> mPassengers) {
			this.passengers = mPassengers;
		}

		public List<MatrixPassenger> getPassengers() {
			return this.passengers;
		}

		public void setPayChannel(String payChannel) {
			this.payChannel = payChannel;
		}

		public String getPayChannel() {
			return this.payChannel;
		}

		public String getContactPhone() {
			return contactPhone;
		}

		public void setContactPhone(String contactPhone) {
			this.contactPhone = contactPhone;
		}

		public String getDepartureTime() {
			return departureTime;
		}

		public void setDepartureTime(String departureTime) {
			this.departureTime = departureTime;
		}

		/**
		 * Uses a fresh ObjectMapper per call, and a null list serializes as the JSON literal null.
		 * Jackson derives property names from the getters, so MatrixPassenger fields appear as
		 * cert_type, seat_code and so on.
		 */
		public String getPassengersAsJson() throws Exception {
			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.writeValueAsString(passengers);
		}
	}

	/**
	 * 请求中passenger信息
	 *
	 */
	public static class MatrixPassenger {
		/**
		 * Getter names keep the snake_case field names, so the JSON keys Jackson writes match
		 * them; e.g. getCert_number yields cert_number.
		 */
		private String name;
		private String cert_type;
		private String cert_number;
		private String passenger_type;
		private String seat_code;
		private String price;
		private String seq;

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCert_type() {
			return cert_type;
		}
		public void setCert_type(String cert_type) {
			this.cert_type = cert_type;
		}
		public void setCert_number(String cert_number) {
			this.cert_number = cert_number;
		}
		public String getCert_number() {
			return this.cert_number;
		}
		public void setPassenger_type(String passenger_type) {
			this.passenger_type = passenger_type;
		}
		public String getPassenger_type() {
			return this.passenger_type;
		}
		public void setSeat_code(String seat_code) {
			this.seat_code = seat_code;
		}

		public String getSeat_code() {
			return this.seat_code;
		}
		public void setPrice(String price) {
			this.price = price;
		}

		public String getPrice() {
			return this.price;
		}

		public String getSeq() {
			return seq;
		}

		public void setSeq(String seq) {
			this.seq = seq;
		}
	}

	public final static Request matrix(MatrixSubmitOrderParams submitOrderParams) {
		// Starts from the common parameters ParamUtils returns for a null argument, then adds the
		// order fields on top.
		PairSet params = ParamUtils.getCommonParams(null);
		params.put("from_station_code", submitOrderParams.getFromStationCode());
		params.put("from_station_name", submitOrderParams.getFromStationName());
		params.put("to_station_code", submitOrderParams.getToStationCode());
		params.put("to_station_name", submitOrderParams.getToStationName());
		params.put("date", submitOrderParams.getStartDate());
		params.put("train_number", submitOrderParams.getTrainNumber());
		params.put("departure_time", submitOrderParams.getDepartureTime());
		// The boolean becomes "Y" or "N". Note that the contact phone goes out as user_mobile and
		// the start date as date.
		if(submitOrderParams.isFree) {
			params.put("is_free", "Y");
		} else {
			params.put("is_free", "N");
		}
		params.put("uid", submitOrderParams.getUserId());
		params.put("pay_channel", submitOrderParams.getPayChannel());
		params.put("user_mobile", submitOrderParams.getContactPhone());
		// The JsonProcessingException catch must come first because it is a subclass of Exception.
		// Either way, the trace is printed and passengers is left out.
		try {
			params.put("passengers", submitOrderParams.getPassengersAsJson());
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Request request = new Request("POST", "/pur/order/submit.json", params);
		// These two lines log the full URL and that the parameter set was built, without its values.
		Logger.e("matrix() -- reqeust.getUrl is " + request.getUrl());
		Logger.e("matrix() -- request.getParams() built");

		return request;
	}
}

/*
 * Builds the GET request for /sme/order.json that lists SME flight, train and hotel orders,
 * turning the optional filters of a SmeOrderParam into query pairs.
 */
package com.jalvetix.common.sme.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.SmeOrderParam;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class GetOrderSmeRequest {
	/** 支付成功 */
	public static final String ORDER_STATUS_PAY_SUCCESS = "4";
	/** 预订成功 */
	public static final String ORDER_STATUS_ORDER_SUCCESS = "5";
	public static final String ORDER_STATUS_IS_CHANGING = "A";
	public static final String ORDER_STATUS_IS_CHANGED = "B";
	public static final String ORDER_STATUS_PAY_SUCCESS_12 = "12";
	public static final String ORDER_STATUS_PAY_SUCCESS_13 = "13";

	/**
	 * A null param still yields a request that holds only the fixed pageSize and discrs pairs.
	 */
	public static Request sme(SmeOrderParam param) {
		PairSet pair = new PairSet();
		if (param != null) {
			// isNotEmpty skips empty strings as well as null, so a blank id adds no filter.
			if (StringUtils.isNotEmpty(param.getOrdererOrAssessorId())) {
				pair.put("ordererOrAssessorId", param.getOrdererOrAssessorId());
			}
			if (StringUtils.isNotEmpty(param.getOrdererId())) {
				pair.put("ordererId", param.getOrdererId());
			}
			if (param.getCreateDateFrom() != null) {
				// The time of day is dropped and only the date is sent as yyyy-MM-dd, formatted in
				// the JVM's default time zone.
				String date = DateFormatUtils.format(param.getCreateDateFrom(), "yyyy-MM-dd");
				pair.put("createDateFrom", date);
			}
			List<String> statusList = param.getIncludeStatusList();
			if (statusList != null && !statusList.isEmpty()) {
				for (String status : statusList) {
					// put is called once per status under the same status[] key, so two statuses
					// mean two puts with that key.
					pair.put("status[]", status);
				}
			}
			List<String> ex_statusList = param.getExcludeStatusList();
			if (ex_statusList != null && !ex_statusList.isEmpty()) {
				for (String ex_status : ex_statusList) {
					pair.put("excludeStatus[]", ex_status);
				}
			}
		}
		// One page of up to 10000 orders is asked for, and no page number is set.
		pair.put("pageSize", "10000");
		// The three discrs[] values pick the flight, train and hotel order kinds.
		pair.put("discrs[]", "SME_FLIGHT_ORDER");
		pair.put("discrs[]", "SME_TRAIN_ORDER");
		pair.put("discrs[]", "SME_HOTEL_ORDER");
		return new Request("GET", "/sme/order.json", pair);
	}
}

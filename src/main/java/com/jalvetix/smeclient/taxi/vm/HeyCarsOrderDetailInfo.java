/*
 * Wraps one car-hire order and builds its display strings on demand. Each getter reads the wrapped
 * order at call time and computes fresh text rather than caching it, so setHeyCarsOrder must run
 * before any getter, or the getters fail on a null order.
 */
package com.jalvetix.smeclient.taxi.vm;

import android.text.Html;

import com.jalvetix.taxi.domain.HeyCarsOrder;
import com.jalvetix.util.PriceDiscountFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HeyCarsOrderDetailInfo {
	/**
	 * 专车订单实体
	 */
	public HeyCarsOrder heyCarsOrder;

	// 总费用
	private String totalPriceStr;

	// 支付类型
	private String paymentTypeStr;

	private String businessTripNumberStr;

	// 联系人
	private String orderContact;

	private String heyCarsOrderStatus;

	private String orderTime;

	public void setHeyCarsOrder(HeyCarsOrder heyCarsOrder) {
		this.heyCarsOrder = heyCarsOrder;
	}

	public HeyCarsOrder getHeyCarsOrder() {
		return heyCarsOrder;
	}

	public String getOrderTime() {
		// The departure time is parsed as epoch milliseconds with Long.valueOf, so a non-numeric
		// value throws NumberFormatException. The result is month, day, hour and minute in the
		// China locale, followed by a fixed suffix.
		return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(Long.valueOf(heyCarsOrder
				.getDepartureTime())) + " 用车";
	}

	public String getTotalPriceStr() {
		return "总费用:" + PriceDiscountFormat.getPrice(heyCarsOrder.getTotalPrice()) + "元";
	}

	public String getPaymentTypeStr() {
		return "支付类型:" + heyCarsOrder.getPaymentType();
	}

	public String getBusinessTripNumberStr() {
		String date = "<u>出差申请单号：" + heyCarsOrder.getBusinessTripOrderCode()
				+ "</u>";
		// Calling toString on the parsed HTML keeps only the text, so the underline markup adds no
		// styling to the returned String.
		return Html.fromHtml(date).toString();
	}

	public String getOrderContact() {
		return heyCarsOrder.getPassengerName() + " "
				+ heyCarsOrder.getPassengerMobile();
	}

	public String getHeyCarsOrderStatus() {
		return HeyCarsOrder.getHeyCarsOrderStatusDec(heyCarsOrder
				.getHeycarsStatus());
	}
}

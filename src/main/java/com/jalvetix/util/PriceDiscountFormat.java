package com.jalvetix.util;

import java.text.DecimalFormat;

/**
 * Money and discount as text: prices with at most two decimals ("1280", "99.5"), discounts as "7.5折".
 */
public class PriceDiscountFormat {

	public static String getPrice(double price) {
		return new DecimalFormat("0.##").format(price);
	}

	public static String getPrice(int price) {
		return String.valueOf(price);
	}

	public static String getPrice(float price) {
		return getPrice((double) price);
	}

	/** Always two decimals ("12.50"). */
	public static String getTwoDecimalPrice(double price) {
		return new DecimalFormat("0.00").format(price);
	}

	/** A discount in 折 as the server sends it (7.5 is 75 % of the full price): "7.5折". */
	public static String getDisount(double discount) {
		return new DecimalFormat("0.#").format(discount) + "折";
	}
}

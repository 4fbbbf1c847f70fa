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
	public static String getPrice2(double price) {
		return new DecimalFormat("0.00").format(price);
	}

	/** A discount given as a fraction of the full price: 0.75 gives "7.5折", 1 or more "全价". */
	public static String getDisount(double discount) {
		if (discount >= 1) {
			return "全价";
		}
		return new DecimalFormat("0.#").format(discount * 10) + "折";
	}
}

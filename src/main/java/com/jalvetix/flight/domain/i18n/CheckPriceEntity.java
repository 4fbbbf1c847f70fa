/*
 * Price check result for one passenger type, with price, tax and amount as doubles.
 */
package com.jalvetix.flight.domain.i18n;

import lombok.Data;

/**
 * 国际机票验价：一种旅客类型（ADT/CHD/INF）的价格
 */
@Data
public class CheckPriceEntity {

	private String passengerType;

	private double totalPrice;

	private double totalTax;

	private double totalAmount;
}

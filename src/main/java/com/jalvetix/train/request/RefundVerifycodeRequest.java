/*
 * Builds the GET request that fetches an order's refund captcha, with the returnASBase64 flag set
 * to "1".
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class RefundVerifycodeRequest
{
	public static Request sme(String orderCode)
	{
		PairSet paramPairs =  new PairSet();
		paramPairs.put("orderCode", orderCode);
		paramPairs.put("returnASBase64","1");
		return new Request("GET", "/sme/train_opt/order/captcha.json",paramPairs);
	}
}

/*
 * Builds refund requests for two backends. sme posts indexed ticket codes with one order's code,
 * the captcha and the reason as param[...] form data. matrix sends a GET with snake_case keys.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class RefundTicketsRequest
{
	public static final Request sme(List<String> orderCodes, List<String> ticketCodes, String captchaCode, String refundReason)
	{
		PairSet formData = new PairSet();

		for (int i = 0; i < ticketCodes.size(); i++)
		{
			String ticketCode = ticketCodes.get(i);
			formData.put("param[ticketCodes][" + i + "]", ticketCode);
		}
		// Only the first order code is used, so orderCodes must hold at least one entry. An empty
		// ticketCodes list sends no ticket keys.
		formData.put("param[orderCode]", orderCodes.get(0));
		formData.put("param[captchaCode]", captchaCode);
		formData.put("param[refundReason]", refundReason);

		return new Request("POST", "/detail/obtRefund.json", formData);
	}

	public static final Request matrix(String seqNo, String ticketKey, String captchaCode)
	{
		PairSet params = new PairSet();
		params.put("seq_no", seqNo);
		params.put("ticket_key", ticketKey);
		params.put("captcha_code", captchaCode);
		return new Request("GET", "/pur/order/refundconfirm.json", params);
	}
}

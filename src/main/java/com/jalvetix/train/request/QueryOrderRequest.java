/*
 * Builds the requests that list train orders: a paged list for one orderer, a deprecated filtered
 * list driven by a QueryOrderParam, and a pending list for an approver. The first and third go as
 * GET to the same order endpoint with the SME_TRAIN_ORDER discriminator and a page size of 20.
 * They differ in whether they filter by orderer or by assessor, and in the forBusiness value they
 * send.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.QueryOrderParam;

import org.apache.commons.lang3.StringUtils;

public class QueryOrderRequest
{
	private static final String KEY_PAGE_SIZE = "pageSize";
	private static final String KEY_PAGE_INDEX = "pageIndex";
	private static final String KEY_WORD = "keyword";
	private static final String KEY_COMPANY_ID = "belongCompanyId";
	private static final String KEY_BELONG_AGENT_OR_COMPANY_ID = "belongAgentOrCompanyId";
	private static final String KEY_ORDERER_ID = "ordererId";
	private static final String KEY_ASSESSOR_ID = "assessorId";
	private static final String KEY_ORDERER_OR_ASSESSOR_ID = "ordererOrAssessorId";
	private static final String KEY_DATE_FROM = "createDateFrom";
	private static final String KEY_DATE_TO = "createDateTo";
	private static final String KEY_FOR_BUSINESS = "forBusiness";
	private static final String KEY_ORDER_TAG_IDS = "orderTagIds";
	private static final String KEY_DISCR = "discr";

	/**
	 * forBusiness is fixed at "A" here, and pageIndex is passed through as a string without any
	 * range check.
	 */
	public static final Request getRequest(String pageIndex, String ordererId)
	{
		PairSet params = new PairSet();

		params.put(KEY_ORDERER_ID, ordererId);
		params.put(KEY_PAGE_SIZE, "20");
		params.put(KEY_PAGE_INDEX, pageIndex);
		params.put("discrs[]", "SME_TRAIN_ORDER");
		params.put(KEY_FOR_BUSINESS, "A");
		return new Request("GET", "/sme/order.json", params);
	}

	@Deprecated
	public static final Request getRequest(QueryOrderParam param)
	{
		Request request;

		if (param != null)
		{
			PairSet params = new PairSet();

			// Non-positive sizes fall back to 10000 and non-positive indexes to 1; e.g. pageSize 0
			// and pageIndex -1 become "10000" and "1".
			if (param.getPageSize() > 0)
			{
				params.put(KEY_PAGE_SIZE, String.valueOf(param.getPageSize()));
			}
			else
			{
				params.put(KEY_PAGE_SIZE, "10000");
			}
			if (param.getPageIndex() > 0)
			{
				params.put(KEY_PAGE_INDEX, String.valueOf(param.getPageIndex()));
			}
			else
			{
				params.put(KEY_PAGE_INDEX, "1");
			}
			// Every string filter below is sent only when isNotEmpty holds. Both null and "" leave
			// the key out, so the server sees no such filter.
			if (StringUtils.isNotEmpty(param.getKeyword()))
			{
				params.put(KEY_WORD, param.getKeyword());
			}
			if (StringUtils.isNotEmpty(param.getCompanyIdOrAgentId()))
			{
				params.put(KEY_BELONG_AGENT_OR_COMPANY_ID, param.getCompanyIdOrAgentId());
			}
			if (StringUtils.isNotEmpty(param.getCompanyId()))
			{
				params.put(KEY_COMPANY_ID, param.getCompanyId());
			}
			if (StringUtils.isNotEmpty(param.getOrdererId()))
			{
				params.put(KEY_ORDERER_ID, param.getOrdererId());
			}
			if (StringUtils.isNotEmpty(param.getCheckerId()))
			{
				params.put(KEY_ASSESSOR_ID, param.getCheckerId());
			}
			if (StringUtils.isNotEmpty(param.getOrdererIdOrCheckerId()))
			{
				params.put(KEY_ORDERER_OR_ASSESSOR_ID, param.getOrdererIdOrCheckerId());
			}
			if (StringUtils.isNotEmpty(param.getFromDate()))
			{
				params.put(KEY_DATE_FROM, param.getFromDate());
			}
			if (StringUtils.isNotEmpty(param.getToDate()))
			{
				params.put(KEY_DATE_TO, param.getToDate());
			}
			if (StringUtils.isNotEmpty(param.getOrderTagIds()))
			{
				params.put(KEY_ORDER_TAG_IDS, param.getOrderTagIds());
			}
			if (StringUtils.isNotEmpty(param.getDiscr()))
			{
				params.put(KEY_DISCR, param.getDiscr());
			}
			if (StringUtils.isNotEmpty(param.getForBusiness()))
			{
				params.put(KEY_FOR_BUSINESS, param.getForBusiness());
			}
			request = new Request("GET", "/sme/train_opt/order/list.json", params);
		}
		else
		{
			PairSet params = new PairSet();
			// A null param yields a request built only from the path, with no parameters.
			request = new Request("/sme/train_opt/order/list.json");
		}

		return request;
	}

	/**
	 * 查询待审批人处理的火车票订单列表
	 * @param page
	 * @param assessorId
	 * @param forBusiness
	 * @param status
	 * @param dataType
	 * @return
	 */
	public static Request smePending(String page, String assessorId, boolean forBusiness, String status, String dataType)
	{
		PairSet params = new PairSet();
		params.put("pageIndex", page);
		params.put("pageSize", String.valueOf(20));
		params.put("assessorId", assessorId);
		params.put("discrs[]", "SME_TRAIN_ORDER");
		params.put("status[]", status);
		params.put("dataType", dataType);
		// The boolean maps to "Y" or "N". The single status value goes under status[].
		if(forBusiness) {
			params.put("forBusiness", "Y");
		} else {
			params.put("forBusiness", "N");
		}

		return new Request("GET", "/sme/order.json", params);
	}
}

/*
 * Holds the paging settings and filters of a hotel order list query, with Lombok @Data generating
 * accessors, equals, hashCode and toString.
 */
package com.jalvetix.hotel.param;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GetHotelOrderListParam {

	/**
	 * Defaults to 20 per page; pageIndex starts at 0.
	 */
	private int pageSize = 20;
	private int pageIndex;	
	private String keyword;
	private String belongCompanyId;
	private String ordererId;
	private String assessorId;
	private String ordererOrAssessorId;
	private String createDateFrom;
	private String createDateTo;
	private List<String> status = new ArrayList<String>();
	private List<String> excludeStatus = new ArrayList<String>();
	private List<String> orderTagIds = new ArrayList<String>();
	private String discr;
	private boolean forBusiness;
}

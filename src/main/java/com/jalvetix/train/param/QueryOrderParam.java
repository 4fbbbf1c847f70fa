package com.jalvetix.train.param;

import lombok.Data;

/**
 * Query of the train order list: paging and optional filters (QueryOrderRequest.getRequest sends the non-empty ones).
 */
@Data
public class QueryOrderParam {
    private int pageSize;
    private int pageIndex;
    private String keyword;
    private String companyIdOrAgentId;
    private String companyId;
    private String ordererId;
    private String checkerId;
    private String ordererIdOrCheckerId;
    private String fromDate;
    private String toDate;
    private String orderTagIds;
    private String discr;
    private String forBusiness;
}

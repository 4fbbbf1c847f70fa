/*
 * Data holder for one selectable order: flat order and fee fields plus a nested fee detail,
 * fee-share list and trip. Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ReimburseChooseOrderDetail implements Serializable {

    private int					orderId;
    private String				orderCode;
    private String				orderType;
    private String				feeDepName;
    private int					feeDepId;
    private String				feeProjectName;
    private int					feeProjectId;
    private String				createDate;
    private String				feeType;
    private double				feeTotal;
    private int					payType;
    private boolean				invailRule;
    private int					status;


    private ReimburseFeeDetail feeDetail;

    /**
     * Starts as null, because nothing in this class creates the list.
     */
    private List<ReimburseFeeShareInfo> shareInfo;

    private ReimburseTrip				trip;

}

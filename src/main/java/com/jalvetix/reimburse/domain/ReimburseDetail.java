/*
 * Holds one reimbursement claim: trip, amounts, status, orders, advances and log, with Lombok
 * generating accessors, equals and hashCode. normalize() readies the lists and per-order totals.
 * The two getters format fields as tab- and newline-separated text.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ReimburseDetail implements Serializable {

    private int id;
    private String employeeName;
    private String applyName;
    private String applyCode;
    private String code;
    private String fromCity;
    private String endCity;
    private String applyCity;
    private String fileUrl;
    private int employeeId;
    private String startDate;
    private String endTime;
    private String employeeDepName;
    private int employeeDepId;

    private ReimburseStatus status;

    private int applyId;
    private int applyDepId;
    private String applyDepName;
    private int tripDays;
    private double allowanceTotal;
    private int factTripDays;
    private double estimatePrice;
    private double reimburseTotalPrice;
    private double cashPrice;
    private double waitReimbursePrice;
    private double companyAdvancePrice;
    private double advancePrice;

    private List<ReimburseOrder> orders;
    private List<ReimburseOrder> advancedList;
    private List<OperationLogDTO> logList;
    private String applyRemark;
    private String remark;
    private String submitDate;
    private boolean invailRule;
    private String applyMobile;
    private boolean showAutoSynBtn;
    private boolean update;//修订
    private boolean lockStatus;//是否冻结

    /**
     * Swaps null lists for empty ones, then sets each order's feeTotal to the sum of its share
     * prices. For example, shares of 30.0 and 20.5 give 50.5. Every order must have non-null share
     * info and fee detail.
     */
    public void normalize() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        if (advancedList == null) {
            advancedList = new ArrayList<>();
        }
        if (logList == null) {
            logList = new ArrayList<>();
        }
        for (ReimburseOrder order : orders) {
            double feeTotal = 0.0;
            for (ReimburseFeeShareInfo feeShareInfo : order.getShareInfo()) {
                feeTotal += feeShareInfo.getPrice();
            }
            order.setFeeTotal(feeTotal);
            //保存原始费用信息的副本
            if (order.getOrigFeeDetail() == null) {
                // The copy is made only when none exists, so repeat calls keep the first snapshot
                // rather than overwriting it with edited detail.
                order.setOrigFeeDetail(order.getFeeDetail().clone());
            }
        }
    }

    /**
     * 申请信息(员工姓名\t员工部门)
     */
    public String getClaimer() {
        // Null name or department fields print as the text "null".
        return String.format("%s\t%s",
            employeeName,
            employeeDepName);
    }

    /**
     * 申请出差信息(开始日期至结束日期\n出发城市-到达城市\t天数)
     */
    public String getTripDetail() {
        // Prints factTripDays rather than tripDays, after the start and end dates and the two
        // cities.
        return String.format("%s至%s\n%s-%s\t%s",
            startDate,
            endTime,
            fromCity,
            endCity,
            factTripDays);
    }

}

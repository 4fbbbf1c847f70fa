/*
 * Holds one reimbursement order as a Lombok bean and keeps its fee total, share prices and fee
 * department and project in step. updateFeeDetail and updateFeeTotal set the total, then reprice
 * each share by percent. updateShareInfo swaps the shares and copies department and project from
 * the share findMyShare picks. These methods iterate shareInfo, so it must be non-null first.
 */
package com.jalvetix.reimburse.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@Data
public class ReimburseOrder implements Serializable{

    private int orderId;

    private String orderCode;

    private String applyCode;

    private int employeeId;

    private String employeeName;

    private String feeDepName;

    private int feeDepId;

    private int feeProjectId;

    private String feeProjectName;

    private String createDate;

    private String feeType;

    private double feeTotal;

    private String feeTotalStr;

    private String payType;

    private boolean invailRule;

    private int status;

    private ReimburseFeeDetail feeDetail;

    /**
     * Jackson reads and writes this field under the key originalFeeDetail.
     */
    @JsonProperty("originalFeeDetail")
    private ReimburseFeeDetail origFeeDetail;

    private ReimburseTrip trip;

    private List<ReimburseFeeShareInfo> shareInfo;

    private ReimburseOrderType orderType;

    private List<ImgDetail> invoiceImg;

    private String remark;

    private int ticketId;

    private int id;

    private boolean payToTmc;

    private PayStatus payStatus;

    private String feeCity;

    private String feeDate;

    private boolean deletable;

    private boolean freshed;

    private String passengerSourceType;

    private String passengerId;

    private String passengerName;

    /**
     * Flips payToTmc and derives payStatus from the new value: true gives WAIT_PAY, false gives
     * NO_PAY.
     */
    public void changePayMethod() {
        payToTmc = !payToTmc;
        payStatus = payToTmc ? PayStatus.WAIT_PAY : PayStatus.NO_PAY;
    }

    public void updateFeeTotal(double fee) {
        feeTotal = fee;
        for (final ReimburseFeeShareInfo share : shareInfo) {
            // A share's price is its percentage of the total, e.g. a total of 200 and a percent of
            // 25 give 50.
            share.setPrice(feeTotal * share.getPercent() / 100.0);
        }
    }

    public void updateFeeDetail(ReimburseFeeDetail detail) {
        feeDetail = detail;
        feeTotal = detail.computeTotalFee();
        for (final ReimburseFeeShareInfo share : shareInfo) {
            share.setPrice(share.getPercent() * feeTotal / 100.0);
        }
    }

    public void updateShareInfo(List<ReimburseFeeShareInfo> shareInfoList) {
        shareInfo = shareInfoList;
        // The local shadows the field. If no share is found, the previous department and project
        // values stay.
        ReimburseFeeShareInfo shareInfo = findMyShare();
        if (shareInfo != null) {
            feeDepId = shareInfo.getFeeDepId();
            feeDepName = shareInfo.getFeeDepName();
            feeProjectId = shareInfo.getFeeProjectId();
            feeProjectName = shareInfo.getFeeProjectName();
        }
    }

    /**
     * Prefers the share whose traveller is this employee. Otherwise HOTEL orders get null, and
     * other types fall back to the first share, or null when the list is empty.
     */
    public ReimburseFeeShareInfo findMyShare() {
        for (final ReimburseFeeShareInfo share : shareInfo) {
            if (share.getTravellerId() == employeeId) {
                return share;
            }
        }
        if (orderType == ReimburseOrderType.HOTEL) {
            return null;
        }
        if (shareInfo.size() > 0) {
            return shareInfo.get(0);
        }
        return null;
    }

    public void setSingleInvoice(String url) {
        final ImgDetail detail = new ImgDetail();
        detail.setImgUrl(url);
        invoiceImg = Collections.singletonList(detail);
    }

    public boolean isBelongToEmployee() {
        return "EMPLOYEE".equals(passengerSourceType);
    }

    public String getIdentityFlag() {
        // Joins order id and passenger id, e.g. 12 and "P7" give "12-P7".
        return String.format("%d-%s", orderId, passengerId);
    }

}

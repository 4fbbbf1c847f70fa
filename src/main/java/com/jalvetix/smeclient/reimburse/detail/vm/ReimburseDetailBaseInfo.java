/*
 * Exposes the header fields of a reimbursement detail as strings for display. Most values pass
 * straight through, while the trip date range, the estimated cost and the day count are formatted
 * here.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.util.PriceDiscountFormat;

public class ReimburseDetailBaseInfo {

    private final ReimburseDetail detail;

    public ReimburseDetailBaseInfo(ReimburseDetail detail) {
        this.detail = detail;
    }

    public String getCode() {
        return detail.getCode();
    }

    public String getEmployeeName() {
        return detail.getEmployeeName();
    }

    public String getApplyDate() {
        return detail.getSubmitDate();
    }

    public String getApplyCode() {
        return detail.getApplyCode();
    }

    public String getTripDate() {
        // Produces "start 至 end". String.format writes a null value as the text "null".
        return String.format("%s 至 %s",
                detail.getStartDate(),
                detail.getEndTime());
    }

    public String getEstimateCost() {
        // The amount is formatted by the shared price formatter, the same way as the other money
        // fields.
        return PriceDiscountFormat.getPrice(detail.getEstimatePrice());
    }

    public String getTripDays() {
        return String.valueOf(detail.getFactTripDays());
    }

    public String getReason() {
        return detail.getApplyRemark();
    }
}

/*
 * Bus variant of the price item that tolerates a missing side in the trip and date labels: if one
 * side is empty, only the other is shown; otherwise both are joined.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.text.TextUtils;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;

public class BusPriceDetailItem extends CommonPriceDetailItem {
    public BusPriceDetailItem(boolean editable, ReimburseFeeDetail feeDetail, ReimburseFeeDetail originFeeDetail) {
        super(editable, feeDetail, originFeeDetail);
    }

    @Override
    public String getTrip() {
        String fromCity = feeDetail.getFromCity();
        String endCity = feeDetail.getEndCity();
        if (TextUtils.isEmpty(fromCity)) {
            return endCity;
        }
        // Example: from "A" with an empty end gives "A", and "A" with "B" gives "A - B". If
        // fromCity is empty, endCity is returned as is, even when it is also empty or null.
        return TextUtils.isEmpty(endCity) ? fromCity : fromCity + " - " + endCity;
    }

    @Override
    public String getTripDate() {
        String start = feeDetail.getStartDate();
        String end = feeDetail.getEndDate();
        if (TextUtils.isEmpty(start)) {
            return end;
        }
        return TextUtils.isEmpty(end) ? start : start + " 至 " + end;
    }

}

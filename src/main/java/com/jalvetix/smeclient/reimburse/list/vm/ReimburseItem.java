/*
 * Wraps one ReimburseList as a view model for a list row, turning its fields into display strings.
 * Money values go through PriceDiscountFormat.getPrice, and the status becomes a text plus a color
 * resource id. Trip dates, cities and day count come only from the first trip in the claim, and
 * each of these getters returns null when there is nothing to show.
 */
package com.jalvetix.smeclient.reimburse.list.vm;

import android.text.TextUtils;

import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.reimburse.domain.ReimburseTrip;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.List;

public class ReimburseItem {
    public ReimburseItem(ReimburseList reimburse) {
        this.reimburse = reimburse;
        List<ReimburseTrip> trips = reimburse.getTrips();
        // Only the first trip is kept; a null or empty trip list leaves trip null, which makes
        // getTripTime and getTripCity return null.
        this.trip = (trips != null && !trips.isEmpty()) ? trips.get(0) : null;
    }

    private ReimburseList reimburse;
    private ReimburseTrip trip;

    public String getReimburseCode() {
        return reimburse.getCode();
    }

    public String getBusinessCode() {
        return reimburse.getApplyCode();
    }

    public String getStatus() {
        return reimburse.getStatus().desc;
    }

    /**
     * Returns a color resource id, not a color value: TEMP and NO map to red, and every other
     * status maps to green.
     */
    public int getStatusColor() {
        if (reimburse.getStatus() == ReimburseStatus.TEMP || reimburse.getStatus() == ReimburseStatus.NO)
            return R.color.first_red_text_color;
        return R.color.darker_green_text_color;
    }

    public boolean isOverflowRule() {
        return reimburse.isInvailRule();
    }

    public String getEmployeeName() {
        return reimburse.getEmployeeName();
    }

    public String getEmployeeDep() {
        return reimburse.getEmployeeDepName();
    }

    public String getOutReason() {
        return reimburse.getApplyRemark();
    }

    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(reimburse.getReimburseTotalPrice());
    }

    public String getEstimatedCost() {
        return PriceDiscountFormat.getPrice(reimburse.getEstimatePrice());
    }

    public String getPaidCost() {
        return PriceDiscountFormat.getPrice(reimburse.getCashPrice());
    }
    
    public String getCompanyCost() {
        return PriceDiscountFormat.getPrice(reimburse.getCompanyAdvancePrice());
    }

    public String getCostBelongDep() {
        return null;
    }

    public String getCostBelongProject() {
        return null;
    }

    public String getTripTime() {
        if (trip == null)
            return null;

        // Keeps the first ten characters of each date string, so a value such as "yyyy-MM-dd
        // HH:mm" becomes its date part; a non-null string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        final String startTime = trip.getStartDate() == null ? null : trip.getStartDate().substring(0, 10);
        final String endTime = trip.getEndDate() == null ? null : trip.getEndDate().substring(0, 10);
        // Both dates give "start 至 end", one date alone is returned by itself, and none gives
        // null.
        if (startTime == null && endTime == null)
            return null;
        if (startTime == null)
            return endTime;
        if (endTime == null)
            return startTime;
        return startTime + " 至 " + endTime;
    }

    public String getTripCity() {
        if (trip == null)
            return null;

        final String start = trip.getFromCity();
        final String end = trip.getEndCity();
        String tool = trip.getTool();
        // A null tool, or the tool literal checked here, shows only the destination city and
        // ignores the origin.
        if (tool == null || "酒店".equals(tool))
            return end;

        // If one city is empty, the other is returned alone; if both are present they are joined
        // with " - ".
        if (TextUtils.isEmpty(start))
            return end;
        if (TextUtils.isEmpty(end))
            return start;
        return start + " - " + end;
    }
    
    public String getTripDay() {
        int days = reimburse.getFactTripDays();
        // A count of zero or less gives null, so the row shows nothing; 3 becomes "3天".
        return days > 0 ? (days + "天") : null;
    }

}

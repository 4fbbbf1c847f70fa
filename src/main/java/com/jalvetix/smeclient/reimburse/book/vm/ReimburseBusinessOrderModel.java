/*
 * Binds the trip header fields of a ReimburseInfoParam for two-way binding, with setters writing
 * straight into the param. Start and end dates can also be chosen from a calendar dialog. The
 * choice is formatted as yyyy-MM-dd, stored, and followed by notifyChange so every bound field
 * refreshes. Editability depends on the company trip-apply setting held in SmeCache.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.app.Activity;
import android.databinding.BaseObservable;
import android.view.View;

import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.core.SecuredNumber;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ReimburseBusinessOrderModel extends BaseObservable {

    private final ReimburseInfoParam param;
    private final boolean updateMode;

    public ReimburseBusinessOrderModel(ReimburseInfoParam param, boolean updateMode) {
        this.param = param;
        this.updateMode = updateMode;
    }

    public boolean isUpdateMode() {
        return updateMode;
    }

    public boolean editable() {
        // Fields are editable only while the company has trip applications turned off. The setting
        // is read from SmeCache on each call.
        return !SmeCache.getCompany().getCompanyConfig().isOpenTripApply();
    }

    public String getCode() {
        return param.getApplyCode();
    }

    public void setCode(String code) {
        param.setApplyCode(code);
    }

    public String getStartDate() {
        return param.getStartDate();
    }

    public void setStartDate(String date) {
        param.setStartDate(date);
    }

    public String getEndDate() {
        // The end date maps to the param's endTime property, not an endDate one.
        return param.getEndTime();
    }

    public void setEndDate(String date) {
        param.setEndTime(date);
    }

    public String getCity() {
        return param.getApplyCity();
    }

    public void setCity(String city) {
        param.setApplyCity(city);
    }

    public String getDays() {
        return String.valueOf(param.getFactTripDays());
    }

    public void setDays(String days) {
        // Parsed through SecuredNumber, and only its int value is stored.
        param.setFactTripDays(new SecuredNumber(days).intValue());
    }

    public String getCost() {
        return PriceDiscountFormat.getPrice(param.getEstimatePrice());
    }

    public void setCost(String cost) {
        param.setEstimatePrice(new SecuredNumber(cost).doubleValue());
    }

    public String getReason() {
        return param.getTripRemark();
    }

    public void setReason(String reason) {
        param.setTripRemark(reason);
    }

    public void chooseStartDate(View view) {
        // The view's context must be an Activity, or the cast throws.
        DateWidgetDlg.createForExpensesClaim((Activity) view.getContext(), new DateWidgetDlg.DateSelectDone() {

            @Override
            public void dateSelected(Calendar date) {
                String dateStr = DateFormatUtils.format(date, "yyyy-MM-dd");
                param.setStartDate(dateStr);
                // The param changed outside the binding, so without notifyChange the shown start
                // date would stay stale.
                notifyChange();
            }
        }, false).show();
    }

    public void chooseEndDate(View view) {
        DateWidgetDlg.createForExpensesClaim((Activity) view.getContext(), new DateWidgetDlg.DateSelectDone() {

            @Override
            public void dateSelected(Calendar date) {
                String dateStr = DateFormatUtils.format(date, "yyyy-MM-dd");
                param.setEndTime(dateStr);
                // Same as for the start date: without notifyChange the end date field would not
                // refresh.
                notifyChange();
            }
        }, false).show();
    }
}

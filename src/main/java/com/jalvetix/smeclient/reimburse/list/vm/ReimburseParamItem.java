/*
 * Adapts a ReimburseListParam to data binding for the search form. Each form field maps to a param
 * field: belongDep to the fee department name, reason to the apply remark, destination to the end
 * city, and the start and end dates to the submit dates. All status options read and write the
 * single status field, so they act like a radio group. Only the status setters call notifyChange;
 * the text setters write silently.
 */
package com.jalvetix.smeclient.reimburse.list.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.reimburse.param.ReimburseListParam;

public class ReimburseParamItem extends BaseObservable {

    /**
     * Public so ReimburseParamItemHandler can write to it directly and pass the same object to its
     * callback.
     */
    public final ReimburseListParam param;
    
    public ReimburseParamItem(ReimburseListParam param) {
        this.param = param;
    }

    public String getCode() {
        return param.getCode();
    }

    public void setCode(String code) {
        param.setCode(code);
    }

    public String getEmployeeName() {
        return param.getEmployeeName();
    }

    public void setEmployeeName(String un) {
        param.setEmployeeName(un);
    }

    public String getBelongDep() {
        return param.getFeeDepName();
    }

    public void setBelongDep(String dep) {
        // Clearing the text clears both the fee department id and name; a non-empty value sets
        // only the name and leaves any existing id as it was.
        if (TextUtils.isEmpty(dep)) {
            param.setFeeDepId(null);
            param.setFeeDepName(null);
        } else {
            param.setFeeDepName(dep);
        }
    }

    public String getReason() {
        return param.getApplyRemark();
    }

    public void setReason(String reason) {
        param.setApplyRemark(reason);
    }

    public String getDestination() {
        return param.getEndCity();
    }

    public void setDestination(String dest) {
        param.setEndCity(dest);
    }

    public String getApplyCode() {
        return param.getApplyCode();
    }

    public void setApplyCode(String code) {
        param.setApplyCode(code);
    }

    public String getStartDate() {
        return param.getSubmitStartDate();
    }

    public void setStartDate(String startDate) {
        param.setSubmitStartDate(startDate);
    }

    public String getEndDate() {
        return param.getSubmitEndDate();
    }

    public void setEndDate(String endDate) {
        param.setSubmitEndDate(endDate);
    }

    public boolean isStatusSelectable() {
        return !param.isStatusDisabled();
    }

    /**
     * A null status means "no limit", so no status filter applies.
     */
    public boolean isNoLimitStatus() {
        return param.getStatus() == null;
    }

    /**
     * A false value is ignored, so unchecking does not clear the status; only choosing another
     * option changes it. notifyChange refreshes every bound property, which unticks the option
     * that was checked before.
     */
    public void setNoLimitStatus(boolean val) {
        if (val) {
            param.setStatus(null);
            notifyChange();
        }
    }

    public boolean isTempStatus() {
        return ReimburseStatus.TEMP == param.getStatus();
    }

    /**
     * For example, with status TEMP, setPassStatus(true) sets OK, and after notifyChange
     * isTempStatus reads false while isPassStatus reads true.
     */
    public void setTempStatus(boolean val) {
        if (val) {
            param.setStatus(ReimburseStatus.TEMP);
            notifyChange();
        }
    }

    public boolean isSubmitStatus() {
        return ReimburseStatus.CREATE == param.getStatus();
    }

    public void setSubmitStatus(boolean val) {
        if (val) {
            param.setStatus(ReimburseStatus.CREATE);
            notifyChange();
        }
    }

    public boolean isPassStatus() {
        return ReimburseStatus.OK == param.getStatus();
    }

    public void setPassStatus(boolean val) {
        if (val) {
            param.setStatus(ReimburseStatus.OK);
            notifyChange();
        }
    }

    public boolean isRejectedStatus() {
        return ReimburseStatus.NO == param.getStatus();
    }

    public void setRejectedStatus(boolean val) {
        if (val) {
            param.setStatus(ReimburseStatus.NO);
            notifyChange();
        }
    }

    public boolean isCancelledStatus() {
        return ReimburseStatus.CANCEL == param.getStatus();
    }

    public void setCancelledStatus(boolean val) {
        if (val) {
            param.setStatus(ReimburseStatus.CANCEL);
            notifyChange();
        }
    }

    public boolean isLockedStatus() {
        return ReimburseStatus.LOCK == param.getStatus();
    }

    public void setLockedStatus(boolean val) {
        if (val) {
            param.setStatus(ReimburseStatus.LOCK);
            notifyChange();
        }
    }

    public boolean isToPayStatus() {
        return ReimburseStatus.WAIT_PAY == param.getStatus();
    }

    public void setToPayStatus(boolean val) {
        if (val) {
            param.setStatus(ReimburseStatus.WAIT_PAY);
            notifyChange();
        }
    }

}

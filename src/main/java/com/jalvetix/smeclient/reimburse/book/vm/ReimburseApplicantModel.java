package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;

import com.jalvetix.reimburse.param.ReimburseInfoParam;

/**
 * The claimant of the claim being filled in (view_reimburse_applicant), read from the param so
 * it follows a change of employee.
 */
public class ReimburseApplicantModel extends BaseObservable {
    private final ReimburseInfoParam param;

    public ReimburseApplicantModel(ReimburseInfoParam param) {
        this.param = param;
    }

    public String getName() {
        return param.getEmployeeName();
    }

    public String getDepartment() {
        return param.getEmployeeDepName();
    }

    public String getMobile() {
        return param.getEmployeeMobile();
    }

    /**
     * True while an existing claim is edited: its claimant is fixed, so the name is not choosable.
     */
    public boolean editable() {
        return param.isUpdate();
    }
}

/*
 * Holds the editable filter for a budget search, keeping department and manager inside Department
 * and Passenger objects and exposing their fields as flat bindable properties. It is seeded from
 * an existing BudgetQueryParam and turned back into a fresh one by toParam, so a round trip keeps
 * department id and name, manager name and phone, year and keyword.
 */
package com.jalvetix.smeclient.budget.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.budget.domain.Department;
import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.common.domain.Passenger;

public class BudgetSearch extends BaseObservable {

    private Department department;
    private Passenger manager;
    private String year;
    private String keyword;

    /**
     * Copies every filter field out of param; the param itself is not kept, so later edits here
     * never change it.
     */
    public BudgetSearch(BudgetQueryParam param) {
        this.department = new Department();
        this.manager = new Passenger();

        department.setDptid(param.getDeptId());
        department.setName(param.getDeptName());
        manager.name = param.getMasterName();
        manager.mobile = param.getMasterTel();
        year = param.getYear();
        keyword = param.getKeyword();
    }

    public String getManagerName() {
        return manager.name;
    }

    /**
     * The manager setters write straight into the Passenger and, unlike year and keyword, do not
     * call notifyChange.
     */
    public void setManagerName(String name) {
        manager.name = name;
    }

    public String getManagerMobile() {
        return manager.mobile;
    }

    public void setManagerMobile(String mobile) {
        manager.mobile = mobile;
    }

    public String getDepartmentName() {
        return department.getName();
    }

    /**
     * Typed text can only clear the department: null or empty resets the id to 0 and the name to
     * null, while non-empty text is ignored, so a real department is set only through
     * setDepartment.
     */
    public void setDepartmentName(String name) {
        if (TextUtils.isEmpty(name)) {
            department.setDptid(0);
            department.setName(null);

            this.notifyChange();
        }
    }

    /**
     * Package-private so the handler's chooser sets id and name together; notifyChange then
     * refreshes the bound department name.
     */
    void setDepartment(int id, String name) {
        department.setDptid(id);
        department.setName(name);

        this.notifyChange();
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
        this.notifyChange();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        this.notifyChange();
    }

    /**
     * Builds a new param on every call, so the caller gets a snapshot that later edits here do not
     * affect; a cleared department goes out as id 0 with a null name.
     */
    BudgetQueryParam toParam() {
        BudgetQueryParam param = new BudgetQueryParam();

        param.setDeptId(department.getDptid());
        param.setDeptName(department.getName());
        param.setMasterName(manager.name);
        param.setMasterTel(manager.mobile);
        param.setYear(year);
        param.setKeyword(keyword);

        return param;
    }
}

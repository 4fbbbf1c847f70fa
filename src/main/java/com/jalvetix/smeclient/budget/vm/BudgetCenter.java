/*
 * Observable form model for creating or editing a budget center, bound to the edit screen and
 * turned into a request by toParam. A center belongs either to a department or to a parent project
 * budget. The type field decides whether department or belong feeds the request, and switching the
 * type clears the name and both holders. The String getters and setters convert text fields to and
 * from the Double and Integer values. Setters that affect other displayed values call notifyChange
 * so every bound view refreshes.
 */
package com.jalvetix.smeclient.budget.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.budget.domain.CompanyBudgetType;
import com.jalvetix.budget.domain.Department;
import com.jalvetix.budget.param.CompanyBudgetCreateParam;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.SecuredNumber;

import java.util.ArrayList;
import java.util.List;

public class BudgetCenter extends BaseObservable {
    /**
     * Stays 0 for a new center. The edit constructor sets it, and toParam sends it as the company
     * budget id.
     */
    private int budgetId;

    /**
     * The holder objects start non-null, so the reset methods and toParam can call their setters
     * without null checks.
     */
    private CompanyBudgetType type = CompanyBudgetType.BELONG_DEPARTMENT;
    private CompanyBudget belong = new CompanyBudget();
    private Department department = new Department();
    private Passenger manager = new Passenger();

    /* 预算名称  */
    private String name;
    /* 预算预警值 */
    private Double threshold;
    /* 初始预算 */
    private Integer initialValue;
    /* 附件(选填) */
    private String attachment;

    public BudgetCenter() {

    }

    /**
     * Edit mode copies the stored detail. A department-type center reuses its own name as the
     * department name, just as setDepartment ties the two together.
     */
    public BudgetCenter(CompanyBudgetDetail detail) {
        budgetId = detail.getId();
        type = detail.getDataType();
        name = detail.getName();
        threshold = detail.getWarnPrice();

        if (type == CompanyBudgetType.BELONG_DEPARTMENT) {
            department.setName(name);
            department.setDptid(detail.getDepId());
        }

        if (type == CompanyBudgetType.BELONG_PROJECT) {
            belong.setName(detail.getParentName());
            belong.setId(detail.getParentId());
            belong.setDepId(detail.getDepId());
        }

        manager.id = detail.getMasterId();
        manager.name = detail.getMasterName();
        manager.mobile = detail.getLinkInfo();
    }

    /**
     * Builds the create or update request. The department branch sends only the department's id.
     * The project branch sends the parent budget id and department name, and uses the parent's
     * department id as departmentId, which is the field the validator requires for that type.
     */
    public CompanyBudgetCreateParam toParam() {
        CompanyBudgetCreateParam param = new CompanyBudgetCreateParam();
        /* 预算类型 */
        param.setType(type.typeCode);
        /* 预算ID, 编辑使用 */
        param.setCompanyBudgetId(budgetId);
        /* 预算名称 */
        param.setName(name);

        /* 责任人 */
        param.setMasterId(manager.id);
        param.setMasterTel(manager.mobile);

        /* 成本中心金额 */
        param.setInitAmount(initialValue);
        /* 预警值 */
        param.setWarnPrice(threshold);

        /* 附件 */
        param.setAttFileName(attachment);

        /* 部门归属 */
        if (type == CompanyBudgetType.BELONG_DEPARTMENT) {
            param.setDepartmentId(department.getDptid());
        }
        /* 项目归属 */
        if (type == CompanyBudgetType.BELONG_PROJECT) {
            param.setParentBudgetId(belong.getId());
            param.setParentDepName(belong.getDepName());
            param.setDepartmentId(belong.getDepId());
        }

        return param;
    }

    /* GETTER and SETTER */

    public int getBudgetId() {
        return budgetId;
    }

    /**
     * True only for the department type, so the bound layout can switch between the department and
     * parent-budget pickers.
     */
    public boolean belongDep() {
        return CompanyBudgetType.BELONG_DEPARTMENT == type;
    }

    public String getBelong() {
        return belong.getName();
    }

    /**
     * Only empty text clears the parent budget and refreshes. Non-empty text is ignored because a
     * real selection arrives through setBelong(CompanyBudget).
     */
    public void setBelong(String str) {
        if (TextUtils.isEmpty(str)) {
            belong = new CompanyBudget();
            notifyChange();
        }
    }

    /**
     * Does not notify; chooseBelong calls notifyChange right after it.
     */
    public void setBelong(CompanyBudget in) {
        belong = in;
    }

    public String getManagerMobile() {
        return manager.mobile;
    }

    public String getManager() {
        return manager.name;
    }

    public void setManager(Passenger manager) {
        this.manager = manager;
        notifyChange();
    }

    public String getCenterName() {
        return name;
    }

    public void setCenterName(String name) {
        this.name = name;
    }

    /**
     * Picking a department also sets the center name to the department's name and refreshes all
     * bindings.
     */
    public void setDepartment(Department department) {
        this.department = department;
        setCenterName(department.getName());
        notifyChange();
    }

    public String getThreshold() {
        // For example, a threshold of 50.0 displays as "50.0", and a null threshold leaves the
        // field empty.
        return threshold == null ? null : "" + threshold;
    }

    public void setThreshold(String str) {
        threshold = new SecuredNumber(str).asDouble();
    }

    public String getInitialBudget() {
        return initialValue == null ? null : "" + initialValue;
    }

    public void setInitialBudget(String str) {
        initialValue = new SecuredNumber(str).asInteger();
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
        notifyChange();
    }

    /**
     * The order is fixed: index 0 is department and index 1 is project. Both selected-index
     * methods depend on this order.
     */
    public List<String> getTypes() {
        List<String> result = new ArrayList<>();
        result.add(CompanyBudgetType.BELONG_DEPARTMENT.typeName);
        result.add(CompanyBudgetType.BELONG_PROJECT.typeName);
        return result;
    }

    public int getSelectedTypeIndex() {
        return getTypes().indexOf(type.typeName);
    }

    /**
     * For example, index 1 switches to the project type, clears the name and resets both holders,
     * so a department chosen earlier is not submitted with the new type.
     */
    public void setSelectedTypeIndex(int idx) {
        type = CompanyBudgetType.find(getTypes().get(idx));
        name = null;
        resetBelong();
        resetDepartment();
        notifyChange();
    }

    /**
     * Clears the parent's id and department fields in place on the existing object rather than
     * replacing it.
     */
    public void resetBelong() {
        belong.setId(0);
        belong.setDepId(0);
        belong.setDepName(null);
    }

    public void resetDepartment() {
        department.setDptid(0);
        department.setName(null);
    }

    /**
     * Clears the manager's id and name but keeps the mobile number.
     */
    public void resetMaster() {
        manager.id = null;
        manager.name = null;
    }
}

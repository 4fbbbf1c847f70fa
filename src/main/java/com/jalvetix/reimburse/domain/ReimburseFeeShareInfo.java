/*
 * Holds one cost-sharing entry of a reimbursement request. It ties a traveller and their
 * department to the department and project that bear a share (percent and price). The update
 * methods take traveller, department and project data from other objects. getFeeBelong joins the
 * department and project names for display.
 */
package com.jalvetix.reimburse.domain;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.SecuredNumber;

import lombok.Data;
import lombok.ToString;

import java.io.Serializable;

/**
 * 报销申请单费用分摊
 */
@Data
@ToString
public class ReimburseFeeShareInfo implements Serializable {

    private int travellerId;
    private String travellerName;

    private int travellerDepId;
    private String travellerDepName;

    private int feeDepId;
    private String feeDepName;
    private int feeProjectId;
    private String feeProjectName;

    private double percent;

    /** 分摊费用 */
    private double price;

    private String travellerType;

    /** 分摊人手机号 */
    private String travellerMobile;

    /** 是否可修改费用分摊/费用部门/费用项目等信息 */
    private boolean update = true;

    private int id;

    /**
     * Missing parts are left out of the label. Department "Sales" with no project gives "Sales".
     * With both names set the result is "Sales/ProjA". With both null it returns null.
     */
    public String getFeeBelong() {
        if (feeDepName == null) {
            return feeProjectName;
        } else if (feeProjectName == null) {
            return feeDepName;
        } else {
            return feeDepName + "/" + feeProjectName;
        }
    }

    public void updateTraveller(Passenger traveller) {
        // The id goes through SecuredNumber before it becomes an int.
        this.travellerId = new SecuredNumber(traveller.id).intValue();
        this.travellerName = traveller.name;
        // travellerDepId is not set here, so it keeps its earlier value.
        this.travellerDepName = traveller.deptName;
    }

    public void updateFeeDepartment(OrderTagType dep) {
        this.feeDepId = dep.getId();
        this.feeDepName = dep.getName();
    }

    public void updateFeeProject(OrderTagType pro) {
        this.feeProjectId = pro.getId();
        this.feeProjectName = pro.getName();
    }

    /**
     * Copies only the four traveller fields; the fee department, fee project, percent and price
     * stay as they were.
     */
    public void copyTraveller(ReimburseFeeShareInfo obj) {
        this.travellerId = obj.getTravellerId();
        this.travellerName = obj.getTravellerName();
        this.travellerDepId = obj.getTravellerDepId();
        this.travellerDepName = obj.getTravellerDepName();
    }

    /**
     * The id goes to 0 and the name to null together, so getFeeBelong then shows only the project
     * name.
     */
    public void clearBelongDepartment() {
        this.feeDepId = 0;
        this.feeDepName = null;
    }

    public void clearBelongProject() {
        this.feeProjectId = 0;
        this.feeProjectName = null;
    }
}

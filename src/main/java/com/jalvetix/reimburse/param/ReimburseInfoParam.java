/*
 * Holds a serializable reimbursement form whose accessors come from Lombok. It can build a starter
 * trip-apply order from the employee fields, or reset itself when the employee or the business
 * trip changes. Both reset methods replace the order and advance lists with new empty lists, so
 * orders built for the old selection are dropped.
 */
package com.jalvetix.reimburse.param;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.SecuredNumber;
import com.jalvetix.reimburse.domain.PayStatus;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.reimburse.domain.ReimburseStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ReimburseInfoParam implements Serializable {

    private int id;

    private String applyCode;

    private double applyCost;

    private String applyCity;

    private String applyRemark;

    private String code;

    private int employeeId;

    private String employeeName;

    private String employeeMobile;

    private int employeeDepId;

    private String employeeDepName;

    private int employeeAllowanceByDay;

    private int employeeBelongCompanyId;

    private int applyId;

    private String applyName;

    private String applyDepName;

    private List<ReimburseOrder> orders;

    private List<ReimburseOrder> deletedOrders;

    private List<ReimburseOrder> advancedList;

    private String remark;

    private int factTripDays;

    private ReimburseStatus status;

    private String startDate;

    private String endTime;

    private String tripRemark;

    private double estimatePrice;

    private String fileUrl;

    private boolean update;

    private boolean locked;

    /**
     * Builds a new unpaid trip-apply order charged to the employee's department, with a fresh
     * empty fee detail. The order carries one share entry covering the whole fee.
     */
    public ReimburseOrder cloneAsOrder(){
        final ReimburseOrder order = new ReimburseOrder();
        order.setFreshed(true);
        order.setOrderType(ReimburseOrderType.TRIPAPPLY);
        order.setPayStatus(PayStatus.NO_PAY);
        order.setEmployeeId(this.employeeId);
        order.setEmployeeName(this.employeeName);

        order.setFeeDepId(this.employeeDepId);
        order.setFeeDepName(this.employeeDepName);
        order.setShareInfo(new ArrayList<>());
        final ReimburseFeeShareInfo feeShareInfo = new ReimburseFeeShareInfo();
        feeShareInfo.setTravellerId(this.employeeId);
        feeShareInfo.setTravellerName(this.employeeName);
        feeShareInfo.setTravellerDepId(this.employeeDepId);
        feeShareInfo.setTravellerDepName(this.employeeDepName);
        // The one traveller takes all of the fee, so the share percentages add up to 100.
        feeShareInfo.setPercent(100.00);
        // The price is read from the new order before its fee detail is set, so it matches
        // whatever fee total a new order starts with.
        feeShareInfo.setPrice(order.getFeeTotal());
        order.getShareInfo().add(feeShareInfo);
        order.setFeeDetail(new ReimburseFeeDetail());
        return order;
    }




    /**
     * Copies the passenger's identity onto the employee fields and clears every trip field tied to
     * a previous application, leaving zero days and a zero estimate.
     */
    public void restEmployeeInfo(Passenger passenger) {
        // The passenger id goes through SecuredNumber before it is narrowed to an int id.
        this.employeeId = new SecuredNumber(passenger.id).intValue();
        this.employeeName = passenger.name;
        this.employeeDepName = passenger.deptName;
        this.employeeMobile = passenger.mobile;
        this.applyCode = null;
        this.applyCity = null;
        this.factTripDays = 0;
        this.estimatePrice = 0;
        this.applyDepName = null;
        this.applyName = null;
        this.applyRemark = null;
        this.tripRemark = null;
        this.startDate = null;
        this.endTime = null;
        this.orders = new ArrayList<>();
        this.advancedList = new ArrayList<>();
    }

    /**
     * Copies dates, days, estimate and remark from the chosen trip; the trip's remark fills both
     * applyRemark and tripRemark.
     */
    public void resetBusinessInfo(ApplyListResponse.BusinessTripOrder businessTripOrder) {
        this.applyCode = businessTripOrder.getOaWipeCode();
        this.startDate = businessTripOrder.getStartDate();
        this.endTime = businessTripOrder.getEndDate();
        this.factTripDays = businessTripOrder.getTripDayNumber();
        this.estimatePrice = businessTripOrder.getEstimatePrice();
        this.applyRemark = businessTripOrder.getRemark();
        this.tripRemark = businessTripOrder.getRemark();
        this.orders = new ArrayList<>();
        this.advancedList = new ArrayList<>();
    }
}

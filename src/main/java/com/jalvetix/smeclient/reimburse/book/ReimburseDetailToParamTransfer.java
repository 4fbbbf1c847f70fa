/*
 * Builds an editable reimbursement parameter from a loaded reimbursement detail. It copies the
 * header, employee and trip fields and both order lists, then fills in a default cost split. Each
 * order in the order list and in the advanced list gets the detail's employee id. Any of those
 * orders with no share entries gets one entry that gives 100 percent of its fee total to that
 * employee. The deleted-orders list starts empty so that later removals can be recorded on it.
 */
package com.jalvetix.smeclient.reimburse.book;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;

import java.util.ArrayList;

public class ReimburseDetailToParamTransfer {

    private final ReimburseDetail detail;

    public ReimburseDetailToParamTransfer(ReimburseDetail detail) {
        this.detail = detail;
    }

    /**
     * The share defaults read the employee fields back from param, so those fields must be copied
     * before the two loops run.
     */
    public ReimburseInfoParam transfer(){
        ReimburseInfoParam param = new ReimburseInfoParam();
        param.setId(detail.getId());
        param.setCode(detail.getCode());
        param.setStartDate(detail.getStartDate());
        param.setEndTime(detail.getEndTime());
        param.setApplyCity(detail.getApplyCity());
        param.setApplyId(detail.getApplyId());
        param.setApplyCode(detail.getApplyCode());
        param.setFileUrl(detail.getFileUrl());
        param.setUpdate(detail.isUpdate());
        param.setEstimatePrice(detail.getEstimatePrice());
        param.setLocked(detail.isLockStatus());

        param.setEmployeeId(detail.getEmployeeId());
        param.setEmployeeName(detail.getEmployeeName());
        param.setEmployeeDepId(detail.getEmployeeDepId());
        param.setEmployeeDepName(detail.getEmployeeDepName());
        // The employee mobile comes from the detail's apply mobile, and the trip remark below
        // comes from its apply remark, so the field names differ between the two objects.
        param.setEmployeeMobile(detail.getApplyMobile());

        param.setFactTripDays(detail.getFactTripDays());
        param.setTripRemark(detail.getApplyRemark());
        param.setRemark(detail.getRemark());

        param.setOrders(detail.getOrders());
        param.setDeletedOrders(new ArrayList<ReimburseOrder>());
        param.setAdvancedList(detail.getAdvancedList());
        // A null share list is first replaced with an empty one, so the isEmpty check and the add
        // can run. An order that already has share entries keeps them untouched.
        for (ReimburseOrder order : param.getOrders()) {
            order.setEmployeeId(detail.getEmployeeId());
            if (order.getShareInfo() == null){
                order.setShareInfo(new ArrayList<ReimburseFeeShareInfo>());
            }
            if (order.getShareInfo().isEmpty()){
                ReimburseFeeShareInfo info = new ReimburseFeeShareInfo();
                info.setTravellerId(param.getEmployeeId());
                info.setTravellerName(param.getEmployeeName());
                info.setTravellerDepId(param.getEmployeeDepId());
                info.setTravellerDepName(param.getEmployeeDepName());
                // Example: an order with fee total 300 and no shares gets a single entry with
                // percent 100 and price 300 for the reimbursing employee.
                info.setPercent(100);
                info.setPrice(order.getFeeTotal());
                order.getShareInfo().add(info);
            }
        }

        // Advanced items get the same employee stamping and default split as the orders above.
        for (ReimburseOrder order : param.getAdvancedList()) {
            order.setEmployeeId(detail.getEmployeeId());
            if (order.getShareInfo() == null){
                order.setShareInfo(new ArrayList<ReimburseFeeShareInfo>());
            }
            if (order.getShareInfo().isEmpty()){
                ReimburseFeeShareInfo info = new ReimburseFeeShareInfo();
                info.setTravellerId(param.getEmployeeId());
                info.setTravellerName(param.getEmployeeName());
                info.setTravellerDepId(param.getEmployeeDepId());
                info.setTravellerDepName(param.getEmployeeDepName());
                info.setPercent(100);
                info.setPrice(order.getFeeTotal());
                order.getShareInfo().add(info);
            }
        }
        return param;
    }
}

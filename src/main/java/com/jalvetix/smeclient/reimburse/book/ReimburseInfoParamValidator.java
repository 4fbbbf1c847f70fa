/*
 * Checks a reimbursement parameter before submission and returns the first rule that fails as a
 * message for the user, or null when every check passes. Which header rules apply depends on the
 * company config read from SmeCache. With trip applications on, only an imported application code
 * and a nonzero trip day count are required. Otherwise code, city, start, end, trip days and a
 * positive estimate are all required. Orders are then checked by ReimburseOrderValidator and
 * advanced items by ReimburseAdvancedValidator, and last at least one of the two lists must be
 * non-empty.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.text.TextUtils;

import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.List;

public class ReimburseInfoParamValidator {

    private final ReimburseInfoParam param;

    public ReimburseInfoParamValidator(ReimburseInfoParam param) {
        this.param = param;
    }

    public String validate(){
        // An employee id of 0 means no reimbursing employee has been imported.
        if (param.getEmployeeId() == 0){
            return "请导入报销人";
        }
        if (SmeCache.getCompany().getCompanyConfig().isOpenTripApply()){
            if (TextUtils.isEmpty(param.getApplyCode())){
                return "请导入出差申请单";
            }
            if (param.getFactTripDays() == 0){
                return "出差天数必须大于0";
            }
        }else {
            if (TextUtils.isEmpty(param.getApplyCode())){
                return "请填写出差申请单";
            }
            if (TextUtils.isEmpty(param.getApplyCity())){
                return "请填写出差城市";
            }
            if (TextUtils.isEmpty(param.getStartDate())){
                return "请选择开始时间";
            }
            if (TextUtils.isEmpty(param.getEndTime())){
                return "请选择结束时间";
            }
            if (param.getFactTripDays() == 0){
                return "出差天数必须大于0";
            }
            if (param.getEstimatePrice() <= 0){
                return "请填写预估费用";
            }
        }

        // Both nested validators return null for a null or empty list, so the list-level empty
        // check has to run last to produce its own message. The order of the checks decides which
        // single message the user sees.
        List<ReimburseOrder> orders = param.getOrders();
        String message = new ReimburseOrderValidator(orders).validate();
        if (message != null){
            return message;
        }

        List<ReimburseOrder> advancedList = param.getAdvancedList();
        String advancedMessage = new ReimburseAdvancedValidator(advancedList).validate();
        if (advancedMessage != null){
            return advancedMessage;
        }

        // Example: with orders empty and advancedList null, both validators pass and this returns
        // the prompt to import orders or self-paid items.
        if ((orders == null || orders.isEmpty()) &&
                (advancedList == null || advancedList.isEmpty())){
            return "请导入需要报销的订单或自费项目";
        }
        return null;
    }


    /**
     * Checks only the cost-sharing entries of each order. It stops at the first order whose
     * ReimburseShareValidator returns a message.
     */
    static class ReimburseOrderValidator {
        private final List<ReimburseOrder> orders;

        ReimburseOrderValidator(List<ReimburseOrder> orders) {
            this.orders = orders;
        }

        public String validate() {
            if (orders == null || orders.isEmpty()){
                return null;
            }
            for (ReimburseOrder order : orders) {
                String message = new ReimburseShareValidator(order.getShareInfo()).validate();
                if (message != null){
                    return message;
                }
            }
            return null;
        }
    }

    /**
     * Checks each advanced item field by field in a fixed order: city, date, type, a positive
     * total, then reason, and only after those its shares. The first missing field of the first
     * incomplete item is the one reported.
     */
    static class ReimburseAdvancedValidator {
        private final List<ReimburseOrder> orders;

        ReimburseAdvancedValidator(List<ReimburseOrder> orders) {
            this.orders = orders;
        }

        public String validate() {
            if (orders == null || orders.isEmpty()) {
                return null;
            }
            for (ReimburseOrder order : orders) {
                if (TextUtils.isEmpty(order.getFeeCity())){
                    return "请填写费用发生城市";
                }
                if (TextUtils.isEmpty(order.getFeeDate())){
                    return "请选择费用发生时间";
                }
                if (TextUtils.isEmpty(order.getFeeType())){
                    return "请填写费用类型";
                }
                if (order.getFeeTotal() <= 0){
                    return "请填写费用合计";
                }
                if (TextUtils.isEmpty(order.getRemark())){
                    return "请填写费用发生原因";
                }

                String message = new ReimburseShareValidator(order.getShareInfo()).validate();
                if (message != null){
                    return message;
                }
            }
            return null;
        }
    }
}

/*
 * Carries a reimbursement submission as Lombok data beans: booked orders and advanced expenses,
 * each of which can hold its own cost-sharing info through the shared ShareInfo type.
 */
package com.jalvetix.reimburse.param;

import java.util.List;

import lombok.Data;

@Data
public class ReimburseBookParam {
    private String id;                  //报销id
    private String applyId;             //申请单id
    private String employeeId;          //员工id
    private String applyCode;           //申请单code
    private List<Order> orders;         //订单列表
    private List<Advanced> advancedList;//垫付列表
    private String remark;              //备注

    @Data
    public static class Order {
        private String orderId;         //订单id
        private FeeDetail feeDetail;    //费用详情
        private ShareInfo shareInfo;    //分摊信息
        /**
         * Lombok names the accessors for this boolean isPayToTmc() and setPayToTmc(), without
         * adding a second is prefix.
         */
        private boolean isPayToTmc;     //是否打款给关联企业

        @Data
        public static class FeeDetail {

        }
    }

    @Data
    public static class Advanced {
        private String feeTypeString;   //费用类型
        private String feeCity;         //费用城市
        private String feeDate;         //费用时间
        /**
         * The amount is held as a string, so no numeric parsing or check happens in this bean.
         */
        private String feeTotal;        //费用总额
        private String advancedType;    //垫付类型
        private Invoice invoiceImg;     //发票信息
        private String remark;          //备注
        private ShareInfo shareInfo;    //分摊信息

        @Data
        public static class Invoice {
            private String imgUrl;      //发票URL
        }
    }

    @Data
    public static class ShareInfo {

    }
}

/*
 * Holds one ride order record as a serializable bean, with Lombok's @Data generating getters,
 * setters, equals, hashCode and toString over its fields. A static helper turns a status code
 * string into a display label, so callers can label heycarsStatus or any similar code without an
 * instance.
 */
package com.jalvetix.taxi.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class HeyCarsOrder implements Serializable {
    /**
     * An explicit serial version keeps Java serialization from computing one from the class shape,
     * so stored or transmitted instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String employeeId;

    private String belongCompanyId;

    private String userPhone;

    private String heycarsOrderId;

    private String orderFrom;

    private String supplierOrderId;

    private String cityId;

    public String cityName;

    private String heycarsStatus;

    private String supplierStatus;

    /**
     * Timestamps are primitive longs, so an unset time reads as 0 rather than null and must be
     * checked as zero.
     */
    private long createTime;

    private long dispathedTime;

    private long departureTime;

    private long driverArrivedTime;

    private long startServiceTime;

    private long endServiceTime;

    private long cancelTime;

    private String passengerName;

    private String passengerMobile;

    private String bookingType;

    private String vehicleGroupName;

    private String vehicleGroupId;

    private String suppilerId;

    private String supplierName;

    private String distance;

    private String duration;

    private String estimateDistance;

    private String estimateDuration;

    private String paymentType;

    private String payStatus;

    private String startAddress;

    private String startAddressLat;

    private String startAddressLng;

    private String endAddress;

    private String endAddressLat;

    private String endAddressLng;

    private String driverName;

    private String driverLat;

    private String driverLng;

    private String driverPhone;

    private String driverScore;

    private String vehicleModel;

    private String vehicleColor;

    private String vehicleNo;

    /**
     * The price is a double, so adding or comparing fares can show binary rounding error.
     */
    private double totalPrice;

    private String priceDetail;

    private long updateTime;

    private long businessTripOrderId;

    private String businessTripOrderCode;

//    inavlid	无效订单
//    dispatching	派单中
//    dispatched	司机已接单
//    driverArrived  司机到达
//    inService	  行进中
//    endService	 行程结束
//    completed	已完成
//    payed 已支付
//    canceling 取消中
//    canceled 已取消
//    serving 订单服务中

    public static String getHeyCarsOrderStatusDec(String heyCarOrderStatus) {
        // Matching calls equals on the argument, so it is exact and case-sensitive and a null
        // status throws NullPointerException; for example "Completed" matches no branch and falls
        // through to the empty string.
        if(heyCarOrderStatus.equals("inavlid")){
            return "无效订单";
        }
        else if(heyCarOrderStatus.equals("dispatching")){
            return "派单中";
        }
        else if(heyCarOrderStatus.equals("dispatched")){
            return "司机已接单";
        }
        else if(heyCarOrderStatus.equals("driverArrived")){
            return "司机到达";
        }
        else if(heyCarOrderStatus.equals("inService")){
            return "行进中";
        }
        else if(heyCarOrderStatus.equals("endService")){
            return "行程结束";
        }
        else if(heyCarOrderStatus.equals("completed")){
            return "已完成";
        }
        else if(heyCarOrderStatus.equals("payed")){
            return "已支付";
        }
        else if(heyCarOrderStatus.equals("serving")){
            return "订单服务中";
        }
        else if(heyCarOrderStatus.equals("canceling")){
            return "取消中";
        }
        else if(heyCarOrderStatus.equals("canceled")){
            return "已取消";
        }
        else{
            // Any unrecognised code yields an empty label rather than an exception, so unknown
            // statuses simply display blank.
            return "";
        }
    }
}

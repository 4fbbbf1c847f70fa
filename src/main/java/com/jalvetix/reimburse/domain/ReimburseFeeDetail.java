/*
 * Holds one expense line of a reimbursement request: trip cities and dates, ticket and service
 * surcharges, and hotel charges. computeTotalFee() sums these into totalPrice, and clone() gives a
 * field-by-field copy.
 */
package com.jalvetix.reimburse.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 报销申请单费用明细
 */
@Data
public class ReimburseFeeDetail implements Serializable, Cloneable {

    private String fromCity; // 起始城市
    private String endCity; // 终止城市
    private String startDate; // 开始时间
    private String endDate; // 结束时间

    private double totalPrice; // 费用合计

    private double cancelPrice; // 退票费
    private double changedPrice; // 改签费
    private double servicePrice; // 服务费
    private double safePrice; // 保险费
    private double upgradePrice; // 升舱费
    private double skillPrice; // 技服费

    private String hotelName; // 酒店名称
    private int hotelDays; // 住宿天数
    private int hotelRoomNums; // 房间数量
    private double hotelRoomPrice; // 住宿费
    private double hotelLaundryPrice; // 洗衣费

    private double ticketPrice;
    private double airportPrice;

    /** 计算费用总数 */
    public double computeTotalFee() {
        // Stores the sum in totalPrice and also returns it. Only the room price is multiplied by
        // days and rooms. For example, 300 per night × 2 days × 1 room = 600, plus 20 laundry and
        // 500 ticket, gives 1120.
        return this.totalPrice = this.cancelPrice + this.changedPrice + this.servicePrice
                + this.safePrice + this.upgradePrice + this.skillPrice 
                + this.hotelRoomPrice*this.hotelDays*this.hotelRoomNums + this.hotelLaundryPrice
                + this.ticketPrice + this.airportPrice;
    }

    @Override
    public ReimburseFeeDetail clone() {
        try {
            // All fields are primitives or immutable Strings, so the shallow copy from
            // Object.clone gives an independent object.
            ReimburseFeeDetail obj = (ReimburseFeeDetail) super.clone();
            return obj;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here.
            return null;
        }
    }
}

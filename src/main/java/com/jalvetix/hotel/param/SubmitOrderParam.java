/*
 * Carries the data of one hotel booking request: the guests, the hotel, room and rate chosen, the
 * stay dates, the room count and prices, the arrival window, contact details, card and holder
 * details for a guarantee, and tags with free-text notes. It is a plain holder with no logic, so
 * the same values go in and come out.
 */
package com.jalvetix.hotel.param;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates a setter for each non-final field and equals, hashCode and toString over all
 * fields, including the card and holder fields. It skips any method this class already declares by
 * the same name.
 */
@Data
public class SubmitOrderParam {

    private List<Passenger> guests;                    // 入住人信息

    private String hotelId;                            // 酒店ID

    private String rateCode;                    //房间rateCode

    private String roomCode;                            // 房间ID

    /**
     * Calendar is mutable, and the getters return this same reference, so a caller who changes it
     * changes the stored stay dates too.
     */
    private Calendar checkInDate;                            // 入住时间

    private Calendar checkOutDate;                            // 离店时间

    private int numOfRooms;                            // 入住间数

    /**
     * There is no comment beside it, and no code here ties unitPrice to totalPrice or numOfRooms.
     */
    private double unitPrice;
    private double totalPrice;                            // 订单总金额

    private String arrivalEarlyTime;                            // 可接受的最早入住时间

    private String arrivalLateTime;                            // 可接受的最晚入住时间

    private String contactName;                            // 联系人姓名

    private String contacPhone;                        // 联系人电话

    private String source;                            // 订单来源

    /**
     * The card fields stay as Strings, so leading zeros in the number, CVV, year and month are
     * kept as given.
     */
    private String creditCardNumber;
    private String creditCardCvv;
    private String expirationYear;
    private String expirationMonth;
    private String holderName;
    private String holderIdType;
    private String holderIdNo;

    private double guaranteePrice;                    // 担保价格

    private boolean forBusiness;                    // 是否企业订单

    private List<OrderTag> selectTags;                    // 标签信息

    private String remark;                            // 订单备注

    private String requestReason;                           // 超标申请理由

    /**
     * The accessors written by hand match what Lombok would make, so dropping any of them changes
     * no behaviour.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Passenger> getGuests() {
        return guests;
    }

    public String getHotelId() {
        return hotelId;
    }

    public String getRateCode() {
        return rateCode;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public Calendar getCheckInDate() {
        return checkInDate;
    }

    public Calendar getCheckOutDate() {
        return checkOutDate;
    }

    public int getNumOfRooms() {
        return numOfRooms;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getArrivalEarlyTime() {
        return arrivalEarlyTime;
    }

    public String getArrivalLateTime() {
        return arrivalLateTime;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContacPhone() {
        return contacPhone;
    }

    public String getSource() {
        return source;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public String getCreditCardCvv() {
        return creditCardCvv;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getHolderIdType() {
        return holderIdType;
    }

    public String getHolderIdNo() {
        return holderIdNo;
    }

    public double getGuaranteePrice() {
        return guaranteePrice;
    }

    /**
     * The boolean getter takes the "is" prefix, so Lombok's generated setter is setForBusiness.
     */
    public boolean isForBusiness() {
        return forBusiness;
    }

    /**
     * The list itself is returned, not a copy, so changes a caller makes show up in this object.
     */
    public List<OrderTag> getSelectTags() {
        return selectTags;
    }

    public void setSelectTags(List<OrderTag> selectTags) {
        this.selectTags = selectTags;
    }

    public String getRequestReason() {
        return requestReason;
    }
}

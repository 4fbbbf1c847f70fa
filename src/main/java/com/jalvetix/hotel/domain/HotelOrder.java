/*
 * A serializable, read-only hotel order summary: it has no constructor or setters, so every field
 * is filled from outside and only read through getters. The three timestamps are written by
 * Jackson as minute-precision strings in Asia/Shanghai time, not as numbers. Only the
 * passenger-name getter does any work: it turns the stored list into one display string. toString
 * prints a subset of the fields, under some labels that differ from the field names.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HotelOrder implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String code;
    private String arrCityName;
    private String vehicleName;
    private String roomTypeName;
    private String belongCompanyId;
    private String belongCompanyShortName;
    private String ordererId;
    private String ordererName;
    private String ordererMobile;
    /**
     * Jackson writes this as text with the pattern below, so clients get a string cut to minutes
     * rather than an epoch number. The begin and end times below use the same rule.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
    private Date createDateTime;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
    private Date beginDateTime;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
    private Date endDateTime;
    private String statusCode;
    private String statusName;
    private double unitPrice;
    private int numOfRooms;
    private int dayNum;
    /**
     * Stays 0 unless it is filled from outside, so an order that never reports remaining room
     * nights reads as none left.
     */
    private int remainderRoomNights = 0;
    private double totalDealPrice;
    private double totalPayPrice;
    private String contactName;
    private String contactMobile;
    //允许到店时间
    private String arrivalLatestTime;
    //最早到店时间
    private String arrivalEarliestTime;
    private String type;
    private String passengerNum;
    private String forBusiness;
    /**
     * The getter exposes this list only as one joined String, so anything that reads the property
     * through the getter sees text, not a list.
     */
    private List<String> passengerNames;
    private String requestReason;
    private List<InvalidRule> invalidRule;


    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getArrCityName() {
        return arrCityName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public String getBelongCompanyShortName() {
        return belongCompanyShortName;
    }

    public String getOrdererId() {
        return ordererId;
    }

    public String getOrdererName() {
        return ordererName;
    }

    public String getOrdererMobile() {
        return ordererMobile;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public Date getBeginDateTime() {
        return beginDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public int getNumOfRooms() {
        return numOfRooms;
    }

    public int getDayNum() {
        return dayNum;
    }

    public int getRemainderRoomNights() {
        return remainderRoomNights;
    }

    public double getTotalDealPrice() {
        return totalDealPrice;
    }

    public double getTotalPayPrice() {
        return totalPayPrice;
    }


    public String getContactName() {
        return contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }


    public String getArrivalLatestTime() {
        return arrivalLatestTime;
    }

    public String getArrivalEarliestTime() {
        return arrivalEarliestTime;
    }

    public String getType() {
        return type;
    }

    public String getPassengerNum() {
        return passengerNum;
    }

    public String getForBusiness() {
        return forBusiness;
    }

    /**
     * Appends each name followed by "、" and then drops the last character, which removes the
     * trailing separator. For example, ["A","B"] builds "A、B、" and returns "A、B". A null or empty
     * list returns "", and a null element is appended as "null".
     */
    public String getPassengerNames() {
        StringBuilder names = new StringBuilder("");
        if (passengerNames != null && passengerNames.size() > 0) {
            for (String name : passengerNames) {
                names.append(name).append("、");
            }
            // Runs only inside the non-empty branch: on an empty builder, length() - 1 is -1 and
            // deleteCharAt would throw StringIndexOutOfBoundsException.
            names.deleteCharAt(names.length() - 1);
        }
        return names.toString();
    }

    public String getRequestReason() {
        return requestReason;
    }

    public List<InvalidRule> getInvalidRule() {
        return invalidRule;
    }

    /**
     * Labels arrCityName as "cityName", vehicleName as "hotelName" and passengerNames as
     * "guestNames", so log output does not match the field names. It prints the raw list, not the
     * joined string from the getter.
     */
    @Override
    public String toString() {
        return "HotelOrder [id=" + id + ", code=" + code + ", cityName="
                + arrCityName + ", hotelName=" + vehicleName + ", roomTypeName="
                + roomTypeName + ", belongCompanyId=" + belongCompanyId
                + ", belongCompanyShortName=" + belongCompanyShortName
                + ", ordererId=" + ordererId + ", ordererName=" + ordererName
                + ", ordererMobile=" + ordererMobile + ", createDateTime="
                + createDateTime + ", beginDateTime=" + beginDateTime
                + ", endDateTime=" + endDateTime + ", statusCode=" + statusCode
                + ", statusName=" + statusName + ", unitPrice=" + unitPrice
                + ", numOfRooms=" + numOfRooms + ", dayNum=" + dayNum
                + ", totalDealPrice=" + totalDealPrice + ", contactName="
                + contactName + ", contactMobile=" + contactMobile
                + ", arrivalLatestTime=" + arrivalLatestTime
                + ", arrivalEarliestTime=" + arrivalEarliestTime + ", type="
                + type + ", guestNames=" + passengerNames + "]";
    }

    /**
     * Holds one message per rule entry and is reached only through the order's invalidRule list.
     * It is serializable so that the enclosing order can be serialized.
     */
    public static class InvalidRule implements Serializable {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}

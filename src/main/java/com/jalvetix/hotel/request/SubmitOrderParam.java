/*
 * Holds the fields of a hotel order submission: guests, hotel, rate and room codes, stay dates,
 * room count, prices, arrival window, contact and selected tags. Lombok's @Data generates its
 * getters, setters, equals, hashCode and toString.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

@Data
public class SubmitOrderParam {

    private List<Passenger> guests;
    private String hotelId;
    private String rateCode;
    private String roomCode;
    private Calendar checkInDate;
    private Calendar checkOutDate;
    private int numOfRooms;
    private double unitPrice;
    private double totalPrice;
    private String arrivalEarlyTime;
    private String arrivalLateTime;

    // 联系人
    private String contactName;
    private String contacPhone;
    //标签
    private List<OrderTag> selectTags;

}

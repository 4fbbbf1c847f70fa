/*
 * Holds one flight order for an order list: route, times, company, orderer, status, prices,
 * segments, pending payments and invalid rules. Lombok @Data generates the accessors, but the
 * hand-written getPassengerNames replaces the generated list getter, so callers read a joined
 * string while the setter still takes a list.
 */
package com.jalvetix.flight.sme.domain;

import com.jalvetix.flight.domain.FlightOrderSegments;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * 订单列表Order
 */
@Data
public class FlightListOrder implements Serializable{

    private String id;
    private String code;
    private String arrCityName;
    private String depCityName;
    private String depDateTime;
    private String forBusiness;
    /**
     * Lombok names the accessors for this boolean isComplete() and setComplete(), dropping the
     * extra "is".
     */
    private boolean isComplete;
    private String belongCompanyId;
    private String belongCompanyShortName;
    private String ordererName;
    private String createDateTime;
    private String ordererId;
    private String statusCode;
    private String statusName;
    private double totalTicketPrice;
    private double totalInsurancePrice;
    private int passengerNum ;
    private double totalPayPrice;
    private String requestReason;
    private String rejectReason;
    private String nowTime;
    private double discount;
    private int adultUnitPrice;
    private FlightOrderSegment segment;
    private List<FlightOrderSegments> segments;
    private int payTimeLimitRemain;
    private String type;
    private List<NeedPayInfo> needPayOrders;
    private String orderExtraType;
    private List<InvalidRule> invalidRule;
    private String attachedPictureUrl;
    private int is_i18n_ticket;
    private List<String> passengerNames;//所有乘机人

    /**
     * Joins the names with "、", so ["A", "B"] gives "A、B"; a null or empty list gives "".
     */
    public String getPassengerNames(){
        StringBuilder sb = new StringBuilder("");
        if (passengerNames != null && passengerNames.size() > 0) {
            for (String passengerName : passengerNames) {
                sb.append(passengerName).append("、");
            }
            // Drops the trailing separator; removing one char is enough because "、" is a single
            // char.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Getter
    @Setter
    public static class NeedPayInfo {
        /**
         * Lombok names these accessors isNeedPay() and setNeedPay().
         */
        private boolean isNeedPay;
        private String orderId;
        private double totalPayPrice;
    }
    @Getter
    @Setter
    public static class InvalidRule implements Serializable{
        private String message;
    }
}

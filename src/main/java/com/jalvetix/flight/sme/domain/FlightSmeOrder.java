/*
 * Holds one order's data as a serializable bean: identifiers, company and orderer, status,
 * passenger count, price totals, reasons, timing values, one segment plus a segment list, and
 * nested lists of payment entries and rule messages. Most fields are read only through getters,
 * and only needPayOrders, orderExtraType, invalidRule, attachedPictureUrl, assessorFlowsId and
 * is_i18n_ticket have setters. Three nested static classes carry the payment entries, the rule
 * messages and operation log records. Passenger names are kept as a list but exposed only as one
 * joined string.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.domain.FlightOrderSegments;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightSmeOrder implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String belongCompanyId;
    private String belongCompanyShortName;
    private String createDateTime;
    private String ordererId;
    private String ordererName;
    private String statusCode;
    private String statusName;
    private int passengerNum;
    private double totalTicketPrice;
    private double totalInsurancePrice;
    private double totalPayPrice;
    private double discount;
    private double adultUnitPrice;
    private String rejectReason;
    private String requestReason;
    private int payTimeLimitRemain;
    private String nowTime;
    private String type;
    private String orderExtraType;
    private String attachedPictureUrl;
    private int is_i18n_ticket;
    /**
     * Uses FlightOrderSegment from this package, while segments below holds the imported
     * FlightOrderSegments type from com.jalvetix.flight.domain; the two are separate classes.
     */
    private FlightOrderSegment segment;
    private List<FlightOrderSegments> segments;
    private List<NeedPayInfo> needPayOrders;
    private List<InvalidRule> invalidRule;
    private String assessorFlowsId;
    /**
     * Has no list getter; it is read only through getPassengerNames, which joins it into one
     * string.
     */
    private List<String> passengerNames;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public String getBelongCompanyShortName() {
        return belongCompanyShortName;
    }

    public String getOrdererName() {
        return ordererName;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getOrdererId() {
        return ordererId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public double getTotalTicketPrice() {
        return totalTicketPrice;
    }

    public double getTotalInsurancePrice() {
        return totalInsurancePrice;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public double getTotalPayPrice() {
        return totalPayPrice;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getNowTime() {
        return nowTime;
    }

    public double getDiscount() {
        return discount;
    }

    public double getAdultUnitPrice() {
        return adultUnitPrice;
    }

    public FlightOrderSegment getSegment() {
        return segment;
    }
    
    public List<FlightOrderSegments> getSegments() {
        return segments;
    }
    
    public int getPayTimeLimitRemain() {
        return payTimeLimitRemain;
    }
    
    public String getType() {
        return type;
    }

    public List<NeedPayInfo> getNeedPayOrders() {
        return needPayOrders;
    }
    
    public void setNeedPayOrders(List<NeedPayInfo> needPayOrders) {
        this.needPayOrders = needPayOrders;
    }

    public String getOrderExtraType() {
        return orderExtraType;
    }

    public void setOrderExtraType(String orderExtraType) {
        this.orderExtraType = orderExtraType;
    }

    public List<InvalidRule> getInvalidRule() {
        return invalidRule;
    }

    public void setInvalidRule(List<InvalidRule> invalidRule) {
        this.invalidRule = invalidRule;
    }

    public String getAttachedPictureUrl() {
        return attachedPictureUrl;
    }

    public void setAttachedPictureUrl(String attachedPictureUrl) {
        this.attachedPictureUrl = attachedPictureUrl;
    }

    public String getAssessorFlowsId() {
        return assessorFlowsId;
    }

    public void setAssessorFlowsId(String assessorFlowsId) {
        this.assessorFlowsId = assessorFlowsId;
    }

    
    public int getIs_i18n_ticket() {
        return is_i18n_ticket;
    }

    public void setIs_i18n_ticket(int is_i18n_ticket) {
        this.is_i18n_ticket = is_i18n_ticket;
    }

    /**
     * One payment entry per order id; the isNeedPay()/setNeedPay pair follows bean naming for a
     * boolean property called needPay.
     */
    public static class NeedPayInfo implements Serializable {
        private boolean isNeedPay;
        private String orderId;
        private double totalPayPrice;
        
        public boolean isNeedPay() {
            return isNeedPay;
        }
        
        public void setNeedPay(boolean isNeedPay) {
            this.isNeedPay = isNeedPay;
        }
        
        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
        
        public String getOrderId() {
            return this.orderId;
        }
        
        public double getTotalPayPrice() {
            return totalPayPrice;
        }
        
        public void setTotalPayPrice(double totalPayPrice) {
            this.totalPayPrice = totalPayPrice;
        }
    }
    
    /**
     * Carries a single message string with a getter and no setter.
     */
    public static class InvalidRule implements Serializable {
        private String message;
        
        public String getMessage() {
            return message;
        }
    }

    /**
     * Exposes public fields directly instead of accessors, and unlike the other two nested classes
     * it does not implement Serializable.
     */
    public static class OperationLog {
        public String operation;
        public String remark;
        /**
         * Jackson writes and reads operateDateTime as a string of date and 24-hour time in the
         * Asia/Shanghai zone rather than as a numeric timestamp.
         */
        @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
        public Date operateDateTime;
    }

    /**
     * Joins the names in list order with the separator 、 and returns an empty string for a null or
     * empty list, so callers never get null; for [A, B] the loop builds A、B、 and the trailing
     * separator is then cut to give A、B.
     */
    public String getPassengerNames() {
        StringBuilder sb = new StringBuilder("");
        if (this.passengerNames != null && this.passengerNames.size() > 0) {
            for (String name : passengerNames) {
                sb.append(name);
                sb.append("、");
            }
            // Removing one char is enough because 、 is a single UTF-16 char, and the size check
            // above ensures at least one separator was appended.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}

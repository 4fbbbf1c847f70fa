/*
 * Read-only model of one flight order's details: who ordered it and for which company, its status,
 * money totals, and nested parts for segments, passengers with their tickets, operation logs, tags
 * and payment-due info. Each static nested class holds one of those parts and exposes it through
 * getters. The only setters take lists, so a few collections can be replaced after the object is
 * built while scalar fields cannot. Every type here is Serializable, and the Date fields carry
 * Jackson formats that turn them into text in Asia/Shanghai time.
 */
package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import static com.fasterxml.jackson.annotation.JsonFormat.Shape.STRING;

/**
 * Fields are package-private and only the default constructor exists, so apart from the list
 * setters, values can be written only by code in this package or by reflection.
 */
public class FlightDetail implements Serializable {
    String orderId;
    String code;
    String businessTripNumber;
    String ordererName;
    String ordererId;
    String belongCompanyName;
    String belongCompanyId;
    /**
     * createTime is formatted as minute-precision text in Asia/Shanghai time, so seconds are
     * dropped when it is written out and are not expected when text is parsed.
     */
    @JsonFormat(timezone = "Asia/Shanghai", shape = STRING, pattern="yyyy-MM-dd HH:mm")
    Date createTime;
    String statusCode;
    String statusName;
    String requestReason;
    String rejectReason;
    /**
     * invalidRules has a getter but no setter, unlike the other lists that have setters.
     */
    List<String> invalidRules;
    String changeFlag;
    String isBusiness;
    String insuranceName;
    /**
     * insurancePrice is a String here while the order totals below are doubles, so it must be
     * parsed before any arithmetic with them.
     */
    String insurancePrice;
    // 总订单实付款
    double totalPayPrice;
    // 总票面价
    double totalTicketPrice;
    // 总保险价
    double totalInsurancePrice;
    // 总附加费
    double totalExtraFee;
    double totalRefundFee;
    // 总机建+燃油税
    double totalTaxesPrice;
    // 行程信息
    List<FlightSegment> segmentList;
    // 操作日志
    List<FlightOperation> OperationLogs;
    // 乘客列表
    List<FlightPassenger> flightPassengers;
    // 预定员工是否为公务人员标识
    String isCivilServants;
    // 是否国际机票
    String isI18nTicket;
    /**
     * refundFlag and changeFlag are Strings at order level, while the nested passenger class keeps
     * its own flags of the same names as ints.
     */
    String refundFlag;
    String insurancePolicyUrl;
    // 标签列表
    List<FlightTag> tags;
    // 是否需要支付的相关信息
    NeedPayDate needPayDate;
    // 出票方式
    String issueStyle;
    // 出票时间
    int issureTime;

    public String getOrderId() {
        return orderId;
    }

    public String getCode() {
        return code;
    }

    public String getBusinessTripNumber() {
        return businessTripNumber;
    }

    public String getOrdererName() {
        return ordererName;
    }

    public String getOrdererId() {
        return ordererId;
    }

    public String getBelongCompanyName() {
        return belongCompanyName;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getRequestReason() {
        return requestReason;
    }

    /**
     * Order-level segments, kept separate from the segment list each FlightTicket carries; this
     * list has no setter.
     */
    public List<FlightSegment> getSegmentList() {
        return segmentList;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public List<String> getInvalidRules() {
        return invalidRules;
    }

    public String getIsBusiness() {
        return isBusiness;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getInsurancePrice() {
        return insurancePrice;
    }

    public double getTotalPayPrice() {
        return totalPayPrice;
    }

    public double getTotalTicketPrice() {
        return totalTicketPrice;
    }

    public double getTotalInsurancePrice() {
        return totalInsurancePrice;
    }

    public double getTotalExtraFee() {
        return totalExtraFee;
    }

    public double getTotalRefundFee() {
        return totalRefundFee;
    }

    public double getTotalTaxesPrice() {
        return totalTaxesPrice;
    }

    /**
     * The accessor pair names the property operationLogs while the field starts with an uppercase
     * letter.
     */
    public List<FlightOperation> getOperationLogs() {
        return OperationLogs;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment needs no this. qualifier.
     */
    public void setOperationLogs(List<FlightOperation> operationLogs) {
        OperationLogs = operationLogs;
    }

    /**
     * Inside FlightDetail the name FlightPassenger resolves to the nested class declared below,
     * which shadows the top-level FlightPassenger in this package; the two types are not
     * interchangeable.
     */
    public List<FlightPassenger> getFlightPassengers() {
        return flightPassengers;
    }

    public void setFlightPassengers(List<FlightPassenger> flightPassengers) {
        this.flightPassengers = flightPassengers;
    }

    public List<FlightTag> getTags() {
        return tags;
    }

    public void setTags(List<FlightTag> tags) {
        this.tags = tags;
    }

    public String getInsurancePolicyUrl() {
        return insurancePolicyUrl;
    }

    public String getIsCivilServants() {
        return isCivilServants;
    }

    public String getIsI18nTicket() {
        return isI18nTicket;
    }

    public NeedPayDate getNeedPayDate() {
        return needPayDate;
    }

    public String getIssueStyle() {
        return issueStyle;
    }

    /**
     * Returned as a plain int with no format attached, unlike the Date fields of this class.
     */
    public int getIssureTime() {
        return issureTime;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    public String getChangeFlag() {
        return changeFlag;
    }

    /**
     * Payment-due details for the order; latestPayDate is a String, so no date pattern or timezone
     * handling applies to it, and isNeedPay is text rather than a boolean.
     */
    public static class NeedPayDate implements Serializable {
        String isNeedPay;
        double needPayPrice;
        String orderId;
        String latestPayDate;

        public String getIsNeedPay() {
            return isNeedPay;
        }

        public double getNeedPayPrice() {
            return needPayPrice;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getLatestPayDate() {
            return latestPayDate;
        }
    }

    /**
     * A tag as a pair of name and type label, with getters only.
     */
    public static class FlightTag implements Serializable {
        String name;
        String typeName;

        public String getName() {
            return name;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /**
     * One traveller with identity document details and a list of tickets; refundFlag and
     * changeFlag are ints here, unlike the String flags on FlightDetail, so the two cannot be
     * compared without converting one side.
     */
    public static class FlightPassenger implements Serializable {
        String passengerName;
        String passengerMobile;
        String passengerCertificateTypeName;
        String passengerCertificateCode;
        String passengerSourceType;
        List<FlightTicket> ticketViewList;
        int refundFlag;
        int changeFlag;

        public String getPassengerName() {
            return passengerName;
        }

        public String getPassengerMobile() {
            return passengerMobile;
        }

        public String getPassengerCertificateTypeName() {
            return passengerCertificateTypeName;
        }

        public String getPassengerCertificateCode() {
            return passengerCertificateCode;
        }

        public String getPassengerSourceType() {
            return passengerSourceType;
        }

        /**
         * ticketViewList is the only list in this class with a setter.
         */
        public List<FlightTicket> getTicketViewList() {
            return ticketViewList;
        }

        public void setTicketViewList(List<FlightTicket> ticketViewList) {
            this.ticketViewList = ticketViewList;
        }

        public int getRefundFlag() {
            return refundFlag;
        }

        public int getChangeFlag() {
            return changeFlag;
        }
    }

    /**
     * One ticket; every price field is a String, unlike the double totals on FlightDetail, so any
     * sum across tickets needs parsing first.
     */
    public static class FlightTicket implements Serializable {
        String id;
        String statusCode;
        String statusName;
        String type;
        String ticketCode;
        String oldTicketId;
        String belongOrderId;
        String ticketPrice;
        String taxesPrice;
        String extraFee;
        String refundOrChangeFee;
        String payPrice;
        String insurancePrice;
        /**
         * createDate is a String, so the Asia/Shanghai pattern used on Date fields elsewhere does
         * not apply to it.
         */
        String createDate;
        String passengerType;
        List<FlightSegment> segmentList;

        public String getId() {
            return id;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getType() {
            return type;
        }

        public String getTicketCode() {
            return ticketCode;
        }

        public String getOldTicketId() {
            return oldTicketId;
        }

        public String getBelongOrderId() {
            return belongOrderId;
        }

        public String getTicketPrice() {
            return ticketPrice;
        }

        public String getTaxesPrice() {
            return taxesPrice;
        }

        public String getExtraFee() {
            return extraFee;
        }

        public String getRefundOrChangeFee() {
            return refundOrChangeFee;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getInsurancePrice() {
            return insurancePrice;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getPassengerType() {
            return passengerType;
        }

        /**
         * The ticket's own segments, independent of FlightDetail's segment list; replacing one
         * does not change the other.
         */
        public List<FlightSegment> getSegmentList() {
            return segmentList;
        }

        public void setSegmentList(List<FlightSegment> segmentList) {
            this.segmentList = segmentList;
        }
    }

    /**
     * One flight leg: airline, cabin, aircraft, departure and arrival airports and cities with
     * their codes, times, and endorsement and refund rule text.
     */
    public static class FlightSegment implements Serializable {
        String cabinName;
        String cabinCode;
        String flightCode;
        String airplaneType;
        String arrAirportName;
        String depAirportName;
        /**
         * flightTime is a separate String and is not derived from depTime and arrTime anywhere in
         * this class.
         */
        String flightTime;
        /**
         * depTime and arrTime use the same minute-precision Asia/Shanghai format as createTime.
         */
        @JsonFormat(timezone = "Asia/Shanghai", shape = STRING, pattern="yyyy-MM-dd HH:mm")
        Date depTime;
        @JsonFormat(timezone = "Asia/Shanghai", shape = STRING, pattern="yyyy-MM-dd HH:mm")
        Date arrTime;
        String airlineCompanyName;
        String airlineCompanyCode;
        String flightTypeName;
        String depCode;
        String arrCode;
        String depCityCode;
        String depCityName;
        String arrCityCode;
        String arrCityName;
        String endorsementRule;
        String refundRule;

        public String getCabinName() {
            return cabinName;
        }

        public String getCabinCode() {
            return cabinCode;
        }

        public String getFlightCode() {
            return flightCode;
        }

        public String getAirplaneType() {
            return airplaneType;
        }

        public String getArrAirportName() {
            return arrAirportName;
        }

        public String getDepAirportName() {
            return depAirportName;
        }

        public String getFlightTime() {
            return flightTime;
        }

        public Date getDepTime() {
            return depTime;
        }

        public Date getArrTime() {
            return arrTime;
        }

        public String getAirlineCompanyName() {
            return airlineCompanyName;
        }

        public String getAirlineCompanyCode() {
            return airlineCompanyCode;
        }

        public String getFlightTypeName() {
            return flightTypeName;
        }

        public String getDepCode() {
            return depCode;
        }

        public String getArrCode() {
            return arrCode;
        }

        public String getDepCityCode() {
            return depCityCode;
        }

        public String getArrCityCode() {
            return arrCityCode;
        }

        public String getDepCityName() {
            return depCityName;
        }

        public String getArrCityName() {
            return arrCityName;
        }

        public String getEndorsementRule() {
            return endorsementRule;
        }

        public String getRefundRule() {
            return refundRule;
        }
    }

    /**
     * One operation log entry: an operation text and when it happened.
     */
    public static class FlightOperation implements Serializable {
        String operation;
        /**
         * The pattern keeps only the date, so the time of day is lost when written out, and parsed
         * text yields the start of that day in Asia/Shanghai time.
         */
        @JsonFormat(timezone = "Asia/Shanghai", shape = STRING, pattern="yyyy-MM-dd")
        Date operateDateTime;

        public Date getOperateDateTime() {
            return operateDateTime;
        }

        public String getOperation() {
            return operation;
        }
    }
}

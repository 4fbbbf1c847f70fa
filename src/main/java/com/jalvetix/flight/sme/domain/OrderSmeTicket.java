/*
 * Models one passenger ticket of an order with its passenger, certificate, status, price,
 * insurance and segment data, plus an optional list of child tickets. Children are attached
 * through addSubTicket, which keeps only tickets already flagged as sub-items. getOperateTicket
 * and isAbleToOperate read the parent's and the children's status codes, scanning the children
 * from the last one back, to pick which ticket can be acted on or whether one can. The child list
 * is kept out of Jackson output, and so is getOperateTicket's result.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 机票信息
 */
public class OrderSmeTicket implements Serializable {
    
    /**
     * Fixed version id for Java serialization; changing it breaks deserializing instances stored
     * earlier.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    
    private String belongOrderId;
    
    private String passengerName;
    
    private String passengerMobile;
    
    private String passengerCertificateType;
    
    private String passengerCertificateTypeName;
    
    private String passengerCertificateCode;
    
    private String code;
    
    private String statusName;
    
    private String statusCode;
    
    /**
     * Starts at -1.0 instead of 0, and payPrice (-0.001), refundCharge and changeCharge (-1.0)
     * also start negative, so each getter returns that value until its setter runs; code that sums
     * or compares these prices must allow for it.
     */
    private double ticketParPrice = -1.0;
    
    private double ticketParPriceDiscount;
    
    private double refundPercent;
    
    private String passengerType;
    
    private double ticketPrice;
    
    private double tax;
    
    private double airportConstructionFee;
    
    /**
     * 燃油费
     */
    private double fuelSurcharge;
    
    private double insurancePrice;
    
    // 支付金额
    private double payPrice = -0.001;

    private String insuranceStatus;
    
    private String insuranceCode;
    
    private String insurancePolicyUrl;
    
    // 退票手续费
    private double refundCharge = -1.0;
    
    // 改期手续费
    private double changeCharge = -1.0;
    
    private FlightOrderSegment segment;
    
    /*
     * 附加的子机票，可能包含改签，退票，改签后退票的子机票
     */
    @JsonIgnore
    private List<OrderSmeTicket> subTickets;
    
    private String belongOrderDiscr;

    private boolean isLast;
    
    /**
     * 原始ticket id
     */
    private String sourceTicketId;

    private String flightSegmentId;

    /**
     * 是否是subTicket的标记
     */
    private boolean isSubItem;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBelongOrderId() {
        return belongOrderId;
    }

    public void setBelongOrderId(String belongOrderId) {
        this.belongOrderId = belongOrderId;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerMobile() {
        return passengerMobile;
    }

    public void setPassengerMobile(String passengerMobile) {
        this.passengerMobile = passengerMobile;
    }

    public String getPassengerCertificateType() {
        return passengerCertificateType;
    }

    public void setPassengerCertificateType(String passengerCertificateType) {
        this.passengerCertificateType = passengerCertificateType;
    }

    public String getPassengerCertificateTypeName() {
        return passengerCertificateTypeName;
    }

    public void setPassengerCertificateTypeName(String passengerCertificateTypeName) {
        this.passengerCertificateTypeName = passengerCertificateTypeName;
    }

    public String getPassengerCertificateCode() {
        return passengerCertificateCode;
    }

    public void setPassengerCertificateCode(String passengerCertificateCode) {
        this.passengerCertificateCode = passengerCertificateCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public double getTicketParPrice() {
        return ticketParPrice;
    }

    public void setTicketParPrice(double ticketParPrice) {
        this.ticketParPrice = ticketParPrice;
    }

    public double getTicketParPriceDiscount() {
        return ticketParPriceDiscount;
    }

    public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
        this.ticketParPriceDiscount = ticketParPriceDiscount;
    }

    public double getRefundPercent() {
        return refundPercent;
    }

    public void setRefundPercent(double refundPercent) {
        this.refundPercent = refundPercent;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public double getAirportConstructionFee() {
        return airportConstructionFee;
    }

    public void setAirportConstructionFee(double airportConstructionFee) {
        this.airportConstructionFee = airportConstructionFee;
    }

    public double getFuelSurcharge() {
        return fuelSurcharge;
    }

    public void setFuelSurcharge(double fuelSurcharge) {
        this.fuelSurcharge = fuelSurcharge;
    }

    public double getInsurancePrice() {
        return insurancePrice;
    }

    public void setInsurancePrice(double insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public String getInsuranceStatus() {
        return insuranceStatus;
    }

    public void setInsuranceStatus(String insuranceStatus) {
        this.insuranceStatus = insuranceStatus;
    }

    public String getInsuranceCode() {
        return insuranceCode;
    }

    public void setInsuranceCode(String insuranceCode) {
        this.insuranceCode = insuranceCode;
    }

    public String getInsurancePolicyUrl() {
        return insurancePolicyUrl;
    }

    public void setInsurancePolicyUrl(String insurancePolicyUrl) {
        this.insurancePolicyUrl = insurancePolicyUrl;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getRefundCharge() {
        return refundCharge;
    }

    public void setRefundCharge(double refundCharge) {
        this.refundCharge = refundCharge;
    }
    
    public double getChangeCharge() {
        return changeCharge;
    }
    
    public void setChangeCharge(double changeCharge) {
        this.changeCharge = changeCharge;
    }

    public FlightOrderSegment getSegment() {
        return segment;
    }

    public void setSegment(FlightOrderSegment segment) {
        this.segment = segment;
    }

    /**
     * Returns the field itself, or null until setSubTickets or addSubTicket creates a list;
     * changes made through it change what getOperateTicket and isAbleToOperate see.
     */
    public List<OrderSmeTicket> getSubTickets() {
        return subTickets;
    }

    @JsonIgnore
    public void setSubTickets(List<OrderSmeTicket> subTickets) {
        this.subTickets = subTickets;
    }

    public void setBelongOrderDiscr(String belongOrderDiscr) {
        this.belongOrderDiscr = belongOrderDiscr;
    }

    public String getBelongOrderDiscr() {
        return belongOrderDiscr;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }
    
    public boolean isLast() {
        return isLast;
    }
    
    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }
    
    public String getPassengerType() {
        return passengerType;
    }

    public void setSourceTicketId(String sourceTicketId) {
        this.sourceTicketId = sourceTicketId;
    }
    
    public String getSourceTicketId() {
        return sourceTicketId;
    }

    public String getFlightSegmentId() {
        return flightSegmentId;
    }

    public void setFlightSegmentId(String flightSegmentId) {
        this.flightSegmentId = flightSegmentId;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public boolean isSubItem() {
        return isSubItem;
    }

    /**
     * Setting true makes getOperateTicket return null and isAbleToOperate return false for this
     * ticket, and is required before the ticket is passed to a parent's addSubTicket.
     */
    public void setIsSubItem(boolean isSubItem) {
        this.isSubItem = isSubItem;
    }

    /**
     * 获取可以操作的ticket.
     */
    @JsonIgnore
    public OrderSmeTicket getOperateTicket() {
        // A child never resolves to an operable ticket on its own; only its parent's scan can pick
        // it.
        if (isSubItem) {
            return null;
        }
        // With no children the ticket itself is chosen when its status is 5 or B2; the empty list
        // left by a rejected addSubTicket call is handled the same as null.
        if (subTickets == null || subTickets.isEmpty()) {
            if ("5".equals(this.statusCode) || "B2".equals(this.statusCode)) {
                return this;
            }
            return null;
        }
        // Stays true only while every child scanned has status 9; any other code clears it,
        // including a 5 or B2 child just before that child is returned.
        boolean isAllTicketRefunded = true;
        // Scans from the last child back and returns the first one with status 5 or B2, passing
        // over children in any other status; for children [5, 7, 9] it passes 9 and 7 and returns
        // the first child.
        for (int i = subTickets.size() - 1; i >= 0;  i--) {
            OrderSmeTicket subTicket = subTickets.get(i);
            if (!"9".equals(subTicket.getStatusCode())) {
                isAllTicketRefunded = false;
            }
            if ("5".equals(subTicket.getStatusCode()) ||
                "B2".equals(subTicket.getStatusCode())) {
                return subTicket;
            }
        }
        // 只在有子票且所有子票都退了的时候，返回origin ticket
        if (isAllTicketRefunded && ("5".equals(this.statusCode) || "B2".equals(this.statusCode))) {
            return this;
        }
        // Reached when some child blocks the parent, e.g. children [7, 9] with parent status 5: no
        // child matches and the 7 clears the flag, so nothing is returned.
        return null;
    }

    /**
     * 判断Ticket是否可以操作：
     *   1.子订单 -> return false;
     *   2.从后往前跳过已退票(status=9)的子票，取到的最后一个非退票子票 -> return 该子票.status == 5;
     *   3.无子票或子票都已退票 -> return origin.status == 5;
     */
    public boolean isAbleToOperate() {
        // Children always report false, in line with getOperateTicket returning null for them.
        if (isSubItem) {
            return false;
        }
        // A null list starts i at -1, so the loop is skipped and the parent's own status decides.
        int i = subTickets == null ? -1 : subTickets.size() - 1;
        // Stops at the last child whose status is not 9 and does not look past it, unlike
        // getOperateTicket; children [5, 7] stop at 7 and give false even though an earlier child
        // has status 5.
        for (; i >= 0; i--) {
            OrderSmeTicket subTicket = subTickets.get(i);
            if (!"9".equals(subTicket.getStatusCode())) {
                break;
            }
        }
        // Only status 5 counts here, whereas getOperateTicket also accepts B2, so the two can
        // disagree for a B2 ticket; for children [5, 9, 9] i ends at 0 and the result is true.
        if (i >= 0) {
            return "5".equals(this.subTickets.get(i).getStatusCode());
        } else {
            return "5".equals(this.statusCode);
        }
    }
    
    /**
     * Creates the list before the check, so even a rejected ticket leaves an empty non-null list;
     * a null argument throws NullPointerException when its isSubItem field is read.
     */
    public void addSubTicket(OrderSmeTicket ticket) {
        if (subTickets == null) {
            subTickets = new ArrayList<OrderSmeTicket>();
        }
        // A ticket not flagged with setIsSubItem(true) is dropped without error; accepted tickets
        // are appended in call order, duplicates included, and that order is the scan order the
        // status methods rely on.
        if (!ticket.isSubItem) {
            return;
        }
        subTickets.add(ticket);
    }
    
    @Override
    public String toString() {
        // Includes subTickets, whose elements print through this same method, so a child's own
        // children appear nested; segment and price fields are left out.
        return "OrderSmeTicket [isSubItem=" + isSubItem + ", passengerName=" + passengerName
                + ", passengerCertificateCode=" + passengerCertificateCode + ", subTickets=" + subTickets + ", statusCode=" + statusCode
                + ",statusName=" + statusName + "]";
    }

}

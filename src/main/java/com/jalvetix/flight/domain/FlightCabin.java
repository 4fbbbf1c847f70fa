/*
 * Describes one bookable cabin of a flight as a Serializable bean: its code and name, seats left,
 * adult, child and baby prices plus a general price list, refund, change and endorsement rules,
 * and flags for automatic issuing and a three-party agreement. Fields are read and written through
 * plain getters and setters with no checks or derived values, so whatever a caller stores is
 * returned unchanged.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 舱位
 *
 */
public class FlightCabin implements Serializable {

    /**
     * Java serialization compares this value with the one in the stream. Keeping it lets field
     * changes load, with missing fields at their defaults; changing it breaks loading of older
     * FlightCabin data.
     */
    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    /**
     * Stays 0 until set, so a cabin that was never filled reads the same as one with no tickets
     * left; a primitive int cannot mark the count as unknown.
     */
    private int avaiTicketNum;

    /**
     * Held apart from the prices list and from childCabinPrice and babyCabinPrice, and no code
     * here keeps them in step. Updating one price leaves the others as they were.
     */
    private FlightCabinPrice adultCabinPrice;

    /**
     * Null until setPrices is called, so code that iterates it must check for null first.
     */
    private List<FlightCabinPrice> prices;

    /**
     * 是否可自动出票
     */
    private boolean canAutoIssue;

    /**
     * 儿童舱位价格
     */
    private FlightCabinPrice childCabinPrice;

    /**
     * 婴儿舱位价格
     */
    private FlightCabinPrice babyCabinPrice;

    /**
     * 舱位ID
     */
    private String cabinId;

    /**
     * 退票规则
     */
    private String refundRule;

    /**
     * 改签规则
     */
    private String changeRule;

    /**
     * 签转规则
     */
    private String endorsementRule;

    /**
     * 是否三方协议
     */
    private boolean isTriple;

    /**
     * 排序因子
     */
    public int sortId;

    /**
     * 运价基础
     */
    private String fareBasic;

    /**
     * 航班ID
     */
    private String flightId;

    /**
     * 产品信息
     */
    private String productInfo;

    /**
     * 舱等编号
     */
    private String cabinCode;

    /**
     * 产品费用
     */
    private double productPrice;

    public String getChangeRule() {
        return changeRule;
    }

    public void setChangeRule(String changeRule) {
        this.changeRule = changeRule;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAvaiTicketNum() {
        return avaiTicketNum;
    }

    public void setAvaiTicketNum(int avaiTicketNum) {
        this.avaiTicketNum = avaiTicketNum;
    }

    public FlightCabinPrice getAdultCabinPrice() {
        return adultCabinPrice;
    }

    public void setAdultCabinPrice(FlightCabinPrice adultCabinPrice) {
        this.adultCabinPrice = adultCabinPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this cabin.
     */
    public List<FlightCabinPrice> getPrices() {
        return prices;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getPrices.
     */
    public void setPrices(List<FlightCabinPrice> prices) {
        this.prices = prices;
    }

    public boolean isCanAutoIssue() {
        return canAutoIssue;
    }

    public void setCanAutoIssue(boolean canAutoIssue) {
        this.canAutoIssue = canAutoIssue;
    }

    public FlightCabinPrice getChildCabinPrice() {
        return childCabinPrice;
    }

    public void setChildCabinPrice(FlightCabinPrice childCabinPrice) {
        this.childCabinPrice = childCabinPrice;
    }

    public FlightCabinPrice getBabyCabinPrice() {
        return babyCabinPrice;
    }

    public void setBabyCabinPrice(FlightCabinPrice babyCabinPrice) {
        this.babyCabinPrice = babyCabinPrice;
    }

    public String getRefundRule() {
        return refundRule;
    }

    public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }

    public String getEndorsementRule() {
        return endorsementRule;
    }

    public void setEndorsementRule(String endorsementRule) {
        this.endorsementRule = endorsementRule;
    }

    public String getCabinId() {
        return cabinId;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    /**
     * getIsTriple/setIsTriple and isTriple/setTriple all work on the same isTriple field, so a
     * value set through either pair is seen by both. JavaBeans-style introspection sees them as
     * two properties, named isTriple and triple.
     */
    public boolean getIsTriple() {
        return isTriple;
    }

    public void setIsTriple(boolean isTriple) {
        this.isTriple = isTriple;
    }

    /**
     * sortId is also public, so it can be assigned directly without this setter; both routes
     * change the same field.
     */
    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getFareBasic() {
        return fareBasic;
    }

    public void setFareBasic(String fareBasic) {
        this.fareBasic = fareBasic;
    }

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * This is the second accessor pair over isTriple, giving the same value as getIsTriple.
     */
    public boolean isTriple() {
        return isTriple;
    }

    public void setTriple(boolean isTriple) {
        this.isTriple = isTriple;
    }

}

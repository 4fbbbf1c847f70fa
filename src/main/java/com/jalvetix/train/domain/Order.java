/*
 * Jackson-mapped train order: identifiers, owning company, creation time, status code and name, a
 * pay-now value, booked tickets and train segments, train account credentials, total price, extra
 * fee and a refund flag. It is a plain bean with hand-written accessors and a toString, and holds
 * no other logic.
 */
package com.jalvetix.train.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * None of these three names is a field here; listing them lets Jackson read JSON that carries them
 * without failing on unknown properties and keeps them out of any output.
 */
@JsonIgnoreProperties(value = {"orderStatuses", "tags", "operationLogs"})
public class Order {
    private String orderId;
    private String code;
    private List<OrderTicket> tickets;
    private double totalPrice;

    private String belongCompanyName;
    private String belongCompanyId;
    private String createTime;
    private int status;
    private String statusName;
    private int payNow;
    private List<OrderTrain> segments;
    // Its name as spelled flows into the accessor names and through them into the JSON property
    // name, so renaming it changes what Jackson reads and writes.
    private String trainAcount;
    private String trainPwd;
    private int totalExtraFee;
    private boolean isRefund;

    public int getTotalExtraFee() {
        return totalExtraFee;
    }

    public void setTotalExtraFee(int totalExtraFee) {
        this.totalExtraFee = totalExtraFee;
    }

    // Under Jackson's bean naming, isRefund() and setRefund map to the JSON property refund, not
    // isRefund; renaming these accessors changes that wire name.
    public boolean isRefund() {
        return isRefund;
    }

    public void setRefund(boolean isRefund) {
        this.isRefund = isRefund;
    }

    public String getTrainAcount() {
        return trainAcount;
    }

    public void setTrainAcount(String trainAcount) {
        this.trainAcount = trainAcount;
    }

    public String getTrainPwd() {
        return trainPwd;
    }

    public void setTrainPwd(String trainPwd) {
        this.trainPwd = trainPwd;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<OrderTicket> getTickets() {
        return tickets;
    }

    public void setTickets(List<OrderTicket> tickets) {
        this.tickets = tickets;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getBelongCompanyName() {
        return belongCompanyName;
    }

    public void setBelongCompanyName(String belongCompanyName) {
        this.belongCompanyName = belongCompanyName;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public void setBelongCompanyId(String belongCompanyId) {
        this.belongCompanyId = belongCompanyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getPayNow() {
        return payNow;
    }

    public void setPayNow(int payNow) {
        this.payNow = payNow;
    }

    public List<OrderTrain> getSegments() {
        return segments;
    }

    public void setSegments(List<OrderTrain> segments) {
        this.segments = segments;
    }

    // Lists all fifteen fields in declaration order; tickets and segments print through
    // List.toString, which calls each element's own toString.
    @Override
    public String toString() {
        return "Order [orderId=" + orderId + ", code=" + code + ", tickets=" + tickets + ", totalPrice=" + totalPrice
                + ", belongCompanyName=" + belongCompanyName + ", belongCompanyId=" + belongCompanyId + ", createTime="
                + createTime + ", status=" + status + ", statusName=" + statusName + ", payNow=" + payNow + ", segments="
                + segments + ", trainAcount=" + trainAcount + ", trainPwd=" + trainPwd + ", totalExtraFee="
                + totalExtraFee + ", isRefund=" + isRefund + "]";
    }

}

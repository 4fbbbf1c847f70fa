/*
 * Carries the details of one train booking as a serializable bean that Jackson turns into JSON:
 * order totals, insurance, payment prompts, passengers and their tickets. Lombok's @Data supplies
 * accessors for fields that lack a hand-written method of the same name, while the explicit
 * methods set date formats or reshape data. Passenger data nests three levels deep: each
 * TrainPassenger holds a list of Ticket, and each Ticket holds one Segment describing the leg.
 * getPassengerNames turns the stored name list into one joined string, and needPay reads the two
 * status fields to decide whether payment is still pending.
 */
package com.jalvetix.train.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.sme.domain.OrderSmeTag;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class TrainOrderDetail implements Serializable {

    /**
     * Pinned so that Java serialization does not derive an ID from the class shape; changing it
     * makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单id
     */
    private String id;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 预订人
     */
    private String ordererId;

    /**
     * 预订人名称
     */
    private String ordererName;

    /**
     * 原因
     */
    private String requestReason;

    /**
     * 编码
     */
    private String code;

    /**
     * 出差单号
     */
    private String businessTripNumber;

    /**
     * 附加费总额
     */
    private double totalExtraFee;

    /**
     * 总金额
     */
    private double totalPayPrice;

    /**
     * 所属公司名称
     */
    private String belongCompanyName;

    /**
     * 所属公司id
     */
    private String belongCompanyId;

    /**
     * 创建时间
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
    private Date createTime;

    /**
     * 保险名字
     */
    private String insuranceName;

    /**
     * 保险金额
     */
    private double insurancePrice;

    /**
     * 保单链接
     */
    private String insurancePolicyUrl;

    /**
     * 待支付信息
     */
    private NeedPayDate needPayDate;

    /**
     * 乘车人姓名列表
     */
    private List<String> passengerNames;

    /**
     * 乘车人数
     */
    private String passengerNum;

    /**
     * 订单状态
     */
    private String status;

    /**
     * 状态编码
     */
    private String statusCode;

    /**
     * Stands apart from status and statusCode: needPay reads only those two, so this label has no
     * effect on it.
     */
    private String statusName;

    /**
     * 相关联的订单
     */
    private List<TrainOrder> relatedOrders;

    /**
     * 操作日志
     */
    private List<OperationLogs> operationLogs;

    /**
     * 订单类型
     */
    private String type;

    /**
     * 标签列表
     */
    private List<OrderSmeTag> tags;

    /**
     * 退票费
     */
    private String refundFee;

    /**
     * 总票务价格
     */
    private double totalTicketPrice;

    /**
     * 总退款金额
     */
    private double totalRefundFee;

    /**
     * 总保险价格
     */
    private double totalInsurancePrice;

    /**
     * 合计支付金额
     */
    private double mergeTotalPrice;

    /**
     * 是否因公
     */
    private String isBusiness;

    /**
     * 是否已确认选座，(已选/未选)
     */
    private String isSeatConfirm;

    /**
     * 客户端应该展示的取消订单剩余时间
     */
    private int cancelTime;

    /**
     * 支付订单
     */
    private List<NeedPayOrder> needPayOrders;

    /**
     * 乘车人状态信息
     */
    private List<TrainPassenger> trainPassengers;

    /**
     * 乘车人信息
     */
    private List<TrainPassenger> passengers;

    /**
     * 作废规则
     */
    private List<InvalidRule> invalidRule;

    /**
     * Does the same as the setter Lombok would generate; Lombok skips any method whose name is
     * already present in the class.
     */
    public void setInvalidRule(List<InvalidRule> invalidRule) {
        this.invalidRule = invalidRule;
    }

    /**
     * Stores the list reference as given. The matching getter returns a String rather than this
     * list, so through Jackson the names arrive as a list but are written out as one joined
     * string.
     */
    public void setPassengerNames(List<String> passengerNames) {
        this.passengerNames = passengerNames;
    }

    /**
     * 乘车人姓名以顿号连接
     */
    public String getPassengerNames() {
        // Builds, for example, ["A", "B"] as "A、B": each name is appended followed by the
        // ideographic comma U+3001, and the final separator is then removed. A null or empty list
        // yields the empty string, and a null element is appended as the text "null".
        StringBuilder builder = new StringBuilder("");
        List<String> names = this.passengerNames;
        // The size check protects the trailing deleteCharAt: with nothing appended the builder
        // would be empty, and deleting at index -1 would throw StringIndexOutOfBoundsException.
        if (names != null && names.size() > 0) {
            for (String name : this.passengerNames) {
                builder.append(name);
                // Every name, the last one included, is followed by a separator, so exactly one
                // surplus char remains after the loop. Because the separator is a single char,
                // deleting one character removes it completely.
                builder.append("\u3001");
            }
            // 去掉末尾多余的分隔符
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public void setPassengers(List<TrainPassenger> passengers) {
        this.passengers = passengers;
    }

    public void setTrainPassengers(List<TrainPassenger> trainPassengers) {
        this.trainPassengers = trainPassengers;
    }

    /**
     * Jackson applies this pattern when reading the value from JSON, so input must use minute
     * precision in Asia/Shanghai time. Seconds held in the Date are not written out.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Holds the pending-payment prompt. Every value, including the amount and the latest pay time,
     * is a string, and the class exposes getters only. latestPayDate alone is package-private
     * rather than private.
     */
    public static class NeedPayDate implements Serializable {

        /**
         * 是否需要支付
         */
        private String isNeedPay;

        /**
         * 对应的订单号
         */
        private String orderId;
        /**
         * 将要支付的金额
         */
        private String needPayPrice;
        /**
         * 最晚支付时间
         */
        String latestPayDate;

        public String getIsNeedPay() {
            return isNeedPay;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getNeedPayPrice() {
            return needPayPrice;
        }

        public String getLatestPayDate() {
            return latestPayDate;
        }
    }


    /**
     * Wraps the message text of a single voiding rule and is readable through its getter only; the
     * order holds a list of these in invalidRule.
     */
    public static class InvalidRule implements Serializable {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    /**
     * Describes one leg of a journey and hangs off each Ticket through trainSegment. Departure and
     * arrival times use minute precision in Asia/Shanghai time, both on the fields and on their
     * setters.
     */
    public static class Segment implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 出发地
         */
        private String depStationName;
        /**
         * 目的地
         */
        private String arrStationName;

        /**
         * 车次
         */
        private String trainNum;

        /**
         * 出发时间
         */
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
        private Date depTime;

        /**
         * 到达时间
         */
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
        private Date arrTime;

        /**
         * 历时
         */
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm", timezone = "Asia/Shanghai")
        private Date durationTime;

        /**
         * 座位等级码
         */
        private String seatGrade;

        /**
         * 座位等级文字
         */
        private String seatGradeName;

        /**
         * 坐席编号
         */
        private String seatNumber;

        /**
         * 退票规则
         */
        private String refundRule;

        /**
         * 改签规则
         */
        private String endorsementRule;

        public String getTrainNum() {
            return trainNum;
        }

        public void setTrainNum(String trainNum) {
            this.trainNum = trainNum;
        }

        public void setDepStationName(String depStationName) {
            this.depStationName = depStationName;
        }

        public String getDepStationName() {
            return depStationName;
        }

        public String getArrStationName() {
            return arrStationName;
        }

        public void setArrStationName(String arrStationName) {
            this.arrStationName = arrStationName;
        }

        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
        public void setDepTime(Date depTime) {
            this.depTime = depTime;
        }

        public Date getDepTime() {
            return depTime;
        }

        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai")
        public void setArrTime(Date arrTime) {
            this.arrTime = arrTime;
        }

        public Date getArrTime() {
            return arrTime;
        }

        /**
         * The duration is held as a Date and handled with the HH:mm pattern only, so the JSON
         * value carries no date part.
         */
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm", timezone = "Asia/Shanghai")
        public void setDurationTime(Date durationTime) {
            this.durationTime = durationTime;
        }

        public Date getDurationTime() {
            return durationTime;
        }

        public void setSeatGrade(String seatGrade) {
            this.seatGrade = seatGrade;
        }

        public String getSeatGrade() {
            return seatGrade;
        }

        public void setSeatGradeName(String seatGradeName) {
            this.seatGradeName = seatGradeName;
        }

        public String getSeatGradeName() {
            return seatGradeName;
        }

        public String getSeatNumber() {
            return seatNumber;
        }

        public void setSeatNumber(String seatNumber) {
            this.seatNumber = seatNumber;
        }

        public void setRefundRule(String refundRule) {
            this.refundRule = refundRule;
        }

        public String getRefundRule() {
            return refundRule;
        }

        public void setEndorsementRule(String endorsementRule) {
            this.endorsementRule = endorsementRule;
        }

        public String getEndorsementRule() {
            return endorsementRule;
        }
    }

    public static class Ticket implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 所属订单ID
         */
        private String belongOrderId;

        /**
         * 所属订单号
         */
        private String belongOrderCode;

        /**
         * 票价
         */
        private String ticketPrice;

        /**
         * 状态码
         */
        private String statusCode;

        /**
         * 状态文字
         */
        private String statusName;

        /**
         * 坐席编号
         */
        private String seatNumber;

        /**
         * 是否可退票
         */
        private boolean refundable;

        /**
         * 是否可改签
         */
        private boolean resignable;

        /**
         * 退票 or 改签 费用
         */
        private String refundOrChangeFee;

        /**
         * 附加费用
         */
        private double extraFee;

        /**
         * 附加费用名称
         */
        private String extraFeeName;

        /**
         * 车票编号
         */
        private String ticketCode;

        /**
         * 出发日期
         */
        private Date departDate;

        /**
         * 是否因公
         */
        private String isBusiness;

        /**
         * 行程详情
         */
        private Segment trainSegment;

        public void setBelongOrderId(String belongOrderId) {
            this.belongOrderId = belongOrderId;
        }

        public String getBelongOrderId() {
            return belongOrderId;
        }

        public void setBelongOrderCode(String belongOrderCode) {
            this.belongOrderCode = belongOrderCode;
        }

        public String getBelongOrderCode() {
            return belongOrderCode;
        }

        public void setTicketPrice(String ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public String getTicketPrice() {
            return ticketPrice;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getSeatNumber() {
            return seatNumber;
        }

        public void setSeatNumber(String seatNumber) {
            this.seatNumber = seatNumber;
        }

        /**
         * Returns 0.0 when no fee was set, because a primitive double field defaults to zero;
         * extraFeeName stays null in that case.
         */
        public double getExtraFee() {
            return extraFee;
        }

        public void setExtraFee(double extraFee) {
            this.extraFee = extraFee;
        }

        public void setExtraFeeName(String extraFeeName) {
            this.extraFeeName = extraFeeName;
        }

        public String getExtraFeeName() {
            return extraFeeName;
        }

        public void setTicketCode(String ticketCode) {
            this.ticketCode = ticketCode;
        }

        public String getTicketCode() {
            return ticketCode;
        }

        public Date getDepartDate() {
            return departDate;
        }

        public void setDepartDate(Date departDate) {
            this.departDate = departDate;
        }

        /**
         * Because of the is prefix on a boolean, Jackson names this JSON property refundable;
         * resignable is named the same way.
         */
        public boolean isRefundable() {
            return refundable;
        }

        public void setRefundable(boolean refundable) {
            this.refundable = refundable;
        }

        public boolean isResignable() {
            return resignable;
        }

        public void setResignable(boolean resignable) {
            this.resignable = resignable;
        }

        public void setRefundOrChangeFee(String refundOrChangeFee) {
            this.refundOrChangeFee = refundOrChangeFee;
        }

        public String getRefundOrChangeFee() {
            return refundOrChangeFee;
        }

        /**
         * isBusiness is a string flag, not a boolean, so the getter keeps the full name and the
         * JSON property is isBusiness.
         */
        public void setIsBusiness(String isBusiness) {
            this.isBusiness = isBusiness;
        }

        public String getIsBusiness() {
            return isBusiness;
        }

        public void setTrainSegment(Segment trainSegment) {
            this.trainSegment = trainSegment;
        }

        public Segment getTrainSegment() {
            return trainSegment;
        }
    }

    /**
     * A per-order payment entry. Here totalPayPrice is a string, unlike the double totalPayPrice
     * on the enclosing order.
     */
    public static class NeedPayOrder implements Serializable {
        private String isNeedPay;
        private String orderId;
        private String totalPayPrice;

        public String getIsNeedPay() {
            return isNeedPay;
        }

        public void setIsNeedPay(String isNeedPay) {
            this.isNeedPay = isNeedPay;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTotalPayPrice() {
            return totalPayPrice;
        }

        public void setTotalPayPrice(String totalPayPrice) {
            this.totalPayPrice = totalPayPrice;
        }
    }

    /**
     * 乘车人状态信息
     */
    public static class TrainPassenger implements Serializable {
        /**
         * 是否可以改签
         */
        private int changeFlag;

        /**
         * 是否可以退票
         */
        private int refundFlag;

        /**
         * 乘车人id
         */
        private String passengerId;

        /**
         * 乘车人证件类型
         */
        private String passengerCertificateTypeName;

        /**
         * 乘车人证件号
         */
        private String passengerCertificateCode;

        /**
         * 乘车人手机
         */
        private String passengerMobile;

        /**
         * Nothing in the code links this name to the parent's passengerNames list; updating one
         * does not update the other.
         */
        private String passengerName;

        private String passengerSourceType;


        /**
         * 车票信息列表
         */
        private List<Ticket> ticketViewList;

        /**
         * changeFlag and refundFlag are ints, unlike the boolean refundable and resignable on
         * Ticket, and both default to 0 when unset.
         */
        public int getChangeFlag() {
            return changeFlag;
        }

        public void setChangeFlag(int changeFlag) {
            this.changeFlag = changeFlag;
        }

        public int getRefundFlag() {
            return refundFlag;
        }

        public void setRefundFlag(int refundFlag) {
            this.refundFlag = refundFlag;
        }

        public String getPassengerId() {
            return passengerId;
        }

        public void setPassengerId(String passengerId) {
            this.passengerId = passengerId;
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

        public String getPassengerMobile() {
            return passengerMobile;
        }

        public void setPassengerMobile(String passengerMobile) {
            this.passengerMobile = passengerMobile;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public void setPassengerName(String passengerName) {
            this.passengerName = passengerName;
        }

        public String getPassengerSourceType() {
            return passengerSourceType;
        }

        public void setPassengerSourceType(String passengerSourceType) {
            this.passengerSourceType = passengerSourceType;
        }

        /**
         * Returns the stored list reference itself, so changes a caller makes to it appear in this
         * passenger.
         */
        public List<Ticket> getTicketViewList() {
            return ticketViewList;
        }

        public void setTicketViewList(List<Ticket> ticketViewList) {
            this.ticketViewList = ticketViewList;
        }
    }

    public List<NeedPayOrder> getNeedPayOrders() {
        return needPayOrders;
    }

    public void setNeedPayOrders(List<NeedPayOrder> needPayOrders) {
        this.needPayOrders = needPayOrders;
    }

    /**
     * trainPassengers and passengers share the TrainPassenger type but are separate fields;
     * setting one leaves the other unchanged.
     */
    public List<TrainPassenger> getTrainPassengers() {
        return trainPassengers;
    }

    public List<TrainPassenger> getPassengers() {
        return passengers;
    }

    public List<InvalidRule> getInvalidRule() {
        return invalidRule;
    }

    /**
     * Either field equal to "2" is enough: status "2" with statusCode null gives true, and both
     * null gives false. Calling equals on the literal keeps a null field from throwing. The method
     * lacks a get or is prefix, so Jackson does not treat it as a property getter.
     */
    public boolean needPay() {
        //待支付
        return "2".equals(status) || "2".equals(statusCode);
    }
}

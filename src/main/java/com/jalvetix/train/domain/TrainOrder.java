/*
 * Holds one train ticket order as a serializable data object, with nested types for its journey
 * segment, each passenger's ticket, companion orders awaiting payment and rule messages. Most
 * members only store what a caller or a JSON mapper puts in. The real behaviour lies in equality,
 * hashing and the text form. TrainOrder.equals, hashCode and toString read every order field
 * through its getter, so passenger names take part as the joined string from getPassengerNames
 * rather than as the list. Ticket defines its own equality on passenger identity alone, while
 * Segment, NeedPayOrder and InvalidRule keep Object's reference equality, and TrainOrder.equals
 * uses that when it compares them.
 */
package com.jalvetix.train.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.sme.domain.OrderSmeTag;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TrainOrder implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String ordererName;
	private String requestReason;
	private String code;
	private double totalExtraFee;
	private double totalPayPrice;
    private String belongCompanyName;	 
    private String belongCompanyId;
    private String createDateTime;
    private String forBusiness;
    /**
     * Stored as a list but read back only as one joined string by getPassengerNames, since no
     * getter here returns the list itself.
     */
    private List<String> passengerNames; 
    /**
     * Kept as separate text, and nothing in this class keeps it in step with the size of
     * passengerNames.
     */
    private String passengerNum;  
    private String statusCode;      //火车票预定状态：YUDING-预订中，YUDINGCHENGGONG -预订成功，YUDINGSHIBAI -预订失败，QUXIAO -订单取消   出票状态：ALL_PRINTING -全部出票，PART_PRINTING -部分出票；所有订单（无论出票与否）：ALL_REFOUND -全部退票 ,PART_REFOUND - 部分退票
    private String statusName;
    private Segment segment;  //行程信息 
    /**
     * Orders of the same type nested inside this one. equals, hashCode and toString descend into
     * them, so the chain of related orders must never lead back to an order already on it, or
     * those calls recurse until the stack overflows.
     */
    private List<TrainOrder> relatedOrders;
    private String type;  //订单类型： JIPIAO机票, HUOCHEPIAO 火车票, JIUDIAN酒店
    private List<OrderSmeTag> tags;
    /** 未退票在000000，有退票则跟ApplicationStatus的退票错误信息一样 */
	private String refundFee;
	private double mergeTotalPrice;  //合并订单的总价
	private List<NeedPayOrder> needPayOrders; //同行人的订单
	private List<InvalidRule> invalidRule;
	
	/**
	 * One companion order, with its pay flag, id and price all kept as text, unlike the double
	 * totals of TrainOrder. It overrides neither equals nor hashCode, so two instances holding the
	 * same values still count as different when TrainOrder.equals compares needPayOrders lists.
	 */
	public static class NeedPayOrder implements Serializable{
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
	 * Carries one message. No setter or constructor here takes it, so through these methods it can
	 * only be read, and like NeedPayOrder it compares by reference.
	 */
	public static class InvalidRule  implements Serializable{
		private String message;
		
		public String getMessage() {
			return message;
		}
		
	}  

	/**
	 * One passenger's ticket, with seat, price, change links and the refund and resign flags. Its
	 * equality covers only the passenger's identity, as shown in equals below.
	 */
	public static class Ticket  implements Serializable{
		private static final long serialVersionUID = 1L;		
		private String trainNum;  //车次
		private String passengerName;
		private String passengerCertificateTypeName;
		private String passengerCertificateCode;
		private String ticketPrice;  //正常状态下为票价加保险费
		private String statusCode;
		private String statusName;
		private String seatGrade; // 座位等级：一等座：ACELLO，普通二等座：SAECSO，优选二等座：SAECSOMORE，软卧上铺：HDHBYS，软卧下铺：HDHBYX，硬卧上铺：HYHBYS，硬卧中铺：HYHBYZ ， 硬卧下铺：HYHBYX
		private String seatNumber;
		private String seatGradeName;
		private String rcControlFlag;    //是否是刷新后的票，'-'不是刷新票，'*'是刷新票，'#'是修改名单票
		/**
		 * Held as a double while ticketPrice is text, so totals mixing the two need ticketPrice
		 * parsed first.
		 */
		private double extraFee;
		private String extraFeeName;
		private String ticketCode;
		private String orderCode;
		private Date departDate;
		private String oldTicketCode;
		private String type;  //改,签，退，正常
		private String relatedOrderStatusName;
		private double orderTotalPrice;
		private String orderRefundFee;
		/**
		 * Both flags are primitive booleans, so they read false until a setter runs, and a missing
		 * JSON value also leaves them false.
		 */
		private boolean refundable;
		private boolean resignable;
		
		public String getTrainNum() {
			return trainNum;
		}
		public void setTrainNum(String trainNum) {
			this.trainNum = trainNum;
		}
		public String getPassengerName() {
			return passengerName;
		}
		public void setPassengerName(String passengerName) {
			this.passengerName = passengerName;
		}
		public String getPassengerCertificateTypeName() {
			return passengerCertificateTypeName;
		}
		public void setPassengerCertificateTypeName(
				String passengerCertificateTypeName) {
			this.passengerCertificateTypeName = passengerCertificateTypeName;
		}
		public String getPassengerCertificateCode() {
			return passengerCertificateCode;
		}
		public void setPassengerCertificateCode(String passengerCertificateCode) {
			this.passengerCertificateCode = passengerCertificateCode;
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
		public String getSeatGrade() {
			return seatGrade;
		}
		public void setSeatGrade(String seatGrade) {
			this.seatGrade = seatGrade;
		}
		public String getSeatNumber() {
			return seatNumber;
		}
		public void setSeatNumber(String seatNumber) {
			this.seatNumber = seatNumber;
		}
		public String getSeatGradeName() {
			return seatGradeName;
		}
		public void setSeatGradeName(String seatGradeName) {
			this.seatGradeName = seatGradeName;
		}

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

		public String getOrderCode() {
			return orderCode;
		}
		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}
		public Date getDepartDate() {
			return departDate;
		}
		public void setDepartDate(Date departDate) {
			this.departDate = departDate;
		}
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
		public void setOrderRefundFee(String orderRefundFee) {
			this.orderRefundFee = orderRefundFee;
		}
		public String getOrderRefundFee() {
			return orderRefundFee;
		}
		public double getOrderTotalPrice() {
			return orderTotalPrice;
		}
		public void setOrderTotalPrice(double orderTotalPrice) {
			this.orderTotalPrice = orderTotalPrice;
		}
		public String getRcControlFlag() {
			return rcControlFlag;
		}
		public void setRcControlFlag(String rcControlFlag) {
			this.rcControlFlag = rcControlFlag;
		}
		public String getOldTicketCode() {
			return oldTicketCode;
		}
		public void setOldTicketCode(String oldTicketCode) {
			this.oldTicketCode = oldTicketCode;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getRelatedOrderStatusName() {
			return relatedOrderStatusName;
		}
		public void setRelatedOrderStatusName(String relatedOrderStatusName) {
			this.relatedOrderStatusName = relatedOrderStatusName;
		}
		/**
		 * Hashes only the three passenger fields that equals compares, in the same order, with
		 * null counting as 0. Seat, train, price and ticket code have no effect, so two tickets
		 * for one passenger on different trains get the same hash.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime
					* result
					+ ((passengerCertificateCode == null) ? 0
							: passengerCertificateCode.hashCode());
			result = prime
					* result
					+ ((passengerCertificateTypeName == null) ? 0
							: passengerCertificateTypeName.hashCode());
			result = prime * result
					+ ((passengerName == null) ? 0 : passengerName.hashCode());
			return result;
		}
		/**
		 * Uses getClass rather than instanceof, so an instance of a Ticket subclass never equals a
		 * plain Ticket. Two tickets are equal when certificate code, certificate type name and
		 * passenger name all match, and two nulls count as a match. For example, a HashSet of
		 * Ticket keeps only one entry for a passenger holding both an outbound and a return
		 * ticket.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Ticket other = (Ticket) obj;
			if (passengerCertificateCode == null) {
				if (other.passengerCertificateCode != null)
					return false;
			} else if (!passengerCertificateCode
					.equals(other.passengerCertificateCode))
				return false;
			if (passengerCertificateTypeName == null) {
				if (other.passengerCertificateTypeName != null)
					return false;
			} else if (!passengerCertificateTypeName
					.equals(other.passengerCertificateTypeName))
				return false;
			if (passengerName == null) {
				if (other.passengerName != null)
					return false;
			} else if (!passengerName.equals(other.passengerName))
				return false;
			return true;
		}
	}

	/**
	 * The journey leg of an order. It declares no equals or hashCode, so TrainOrder.equals treats
	 * two segments as equal only when they are the same object.
	 */
	public static class Segment implements Serializable{
		private static final long serialVersionUID = 1L;
		private String trainNum;  //车次
		private String departStation;
		private String arrStation;
		/**
		 * Jackson writes and reads this as text in yyyy-MM-dd HH:mm, taken in the Asia/Shanghai
		 * zone, so a time written out and read back keeps only minutes and loses its seconds and
		 * milliseconds.
		 */
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
		private Date departTime;
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
		private Date arrDate;
		private String durationTime;
		private String seatGrade; // 座位等级：一等座：ACELLO，普通二等座：SAECSO，优选二等座：SAECSOMORE，软卧上铺：HDHBYS，软卧下铺：HDHBYX，硬卧上铺：HYHBYS，硬卧中铺：HYHBYZ ， 硬卧下铺：HYHBYX
		private String seatGradeName;
		private String refundRule;
		private String endorsementRule;
		public String getTrainNum() {
			return trainNum;
		}
		public void setTrainNum(String trainNum) {
			this.trainNum = trainNum;
		}
		public void setDepartStation(String departStation) {
			this.departStation = departStation;
		}
		public String getDepartStation() {
			return departStation;
		}
		public String getArrStation() {
			return arrStation;
		}
		public void setArrStation(String arrStation) {
			this.arrStation = arrStation;
		}
		/**
		 * Repeats the field's format on the setter so that deserializing through this method
		 * parses the same minute-level pattern in the same zone.
		 */
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
		public void setDepartTime(Date departTime) {
			this.departTime = departTime;
		}
		public Date getDepartTime() {
			return departTime;
		}
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
		public void setArrDate(Date arrDate) {
			this.arrDate = arrDate;
		}
		
		public Date getArrDate() {
			return arrDate;
		}
		public String getDurationTime() {
			return durationTime;
		}
		public void setDurationTime(String durationTime) {
			this.durationTime = durationTime;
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

	/**
	 * Lets a subclass narrow equality. equals asks the other object whether it accepts this one,
	 * so a subclass that overrides this to demand its own type keeps equals symmetric: a plain
	 * TrainOrder then neither equals the subclass instance nor is equal to it.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof TrainOrder;
	}

	/**
	 * Folds every order field into the hash with multiplier 59, using 43 for a null reference so
	 * that a null and an empty value differ. Each double is hashed from its bit pattern by XORing
	 * the high and low 32 bits, which matches the Double.compare test in equals. For example, 0.0
	 * and -0.0 differ both here and there, and any two NaN values agree in both.
	 */
	@Override
	public int hashCode() {
		final int prime = 59;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(getTotalExtraFee());
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(getTotalPayPrice());
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(getMergeTotalPrice());
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((getId() == null) ? 43 : getId().hashCode());
		result = prime * result
				+ ((getOrdererName() == null) ? 43 : getOrdererName().hashCode());
		result = prime * result
				+ ((getRequestReason() == null) ? 43 : getRequestReason().hashCode());
		result = prime * result + ((getCode() == null) ? 43 : getCode().hashCode());
		result = prime
				* result
				+ ((getBelongCompanyName() == null) ? 43 : getBelongCompanyName()
						.hashCode());
		result = prime * result
				+ ((getBelongCompanyId() == null) ? 43 : getBelongCompanyId().hashCode());
		result = prime * result
				+ ((getCreateDateTime() == null) ? 43 : getCreateDateTime().hashCode());
		result = prime * result
				+ ((getForBusiness() == null) ? 43 : getForBusiness().hashCode());
		// Hashes the joined string, so a null list and an empty list both give "" with hash 0,
		// never the 43 used for other null fields.
		result = prime * result
				+ ((getPassengerNames() == null) ? 43 : getPassengerNames().hashCode());
		result = prime * result
				+ ((getPassengerNum() == null) ? 43 : getPassengerNum().hashCode());
		result = prime * result
				+ ((getStatusCode() == null) ? 43 : getStatusCode().hashCode());
		result = prime * result
				+ ((getStatusName() == null) ? 43 : getStatusName().hashCode());
		// Hashes the related orders recursively through List.hashCode, so the cost grows with the
		// whole tree of related orders.
		result = prime * result
				+ ((getRelatedOrders() == null) ? 43 : getRelatedOrders().hashCode());
		result = prime * result + ((getSegment() == null) ? 43 : getSegment().hashCode());
		result = prime * result + ((getType() == null) ? 43 : getType().hashCode());
		result = prime * result + ((getTags() == null) ? 43 : getTags().hashCode());
		result = prime * result
				+ ((getRefundFee() == null) ? 43 : getRefundFee().hashCode());
		result = prime * result
				+ ((getNeedPayOrders() == null) ? 43 : getNeedPayOrders().hashCode());
		result = prime * result
				+ ((getInvalidRule() == null) ? 43 : getInvalidRule().hashCode());
		return result;
	}

	/**
	 * Checks fields in the same order as hashCode and returns false on the first mismatch. Doubles
	 * are compared with Double.compare rather than ==, so NaN equals NaN and 0.0 does not equal
	 * -0.0, keeping equals consistent with the hash.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof TrainOrder))
			return false;
		TrainOrder other = (TrainOrder) obj;
		// Asking the other object, not this one, is what gives a subclass's canEqual the final say
		// whichever side equals is called on.
		if (!other.canEqual(this))
			return false;
		if (Double.compare(getTotalExtraFee(), other.getTotalExtraFee()) != 0)
			return false;
		if (Double.compare(getTotalPayPrice(), other.getTotalPayPrice()) != 0)
			return false;
		if (Double.compare(getMergeTotalPrice(), other.getMergeTotalPrice()) != 0)
			return false;
		if (getId() == null) {
			if (other.getId() != null)
				return false;
		} else if (!getId().equals(other.getId()))
			return false;
		if (getOrdererName() == null) {
			if (other.getOrdererName() != null)
				return false;
		} else if (!getOrdererName().equals(other.getOrdererName()))
			return false;
		if (getRequestReason() == null) {
			if (other.getRequestReason() != null)
				return false;
		} else if (!getRequestReason().equals(other.getRequestReason()))
			return false;
		if (getCode() == null) {
			if (other.getCode() != null)
				return false;
		} else if (!getCode().equals(other.getCode()))
			return false;
		if (getBelongCompanyName() == null) {
			if (other.getBelongCompanyName() != null)
				return false;
		} else if (!getBelongCompanyName().equals(other.getBelongCompanyName()))
			return false;
		if (getBelongCompanyId() == null) {
			if (other.getBelongCompanyId() != null)
				return false;
		} else if (!getBelongCompanyId().equals(other.getBelongCompanyId()))
			return false;
		if (getCreateDateTime() == null) {
			if (other.getCreateDateTime() != null)
				return false;
		} else if (!getCreateDateTime().equals(other.getCreateDateTime()))
			return false;
		if (getForBusiness() == null) {
			if (other.getForBusiness() != null)
				return false;
		} else if (!getForBusiness().equals(other.getForBusiness()))
			return false;
		// Compares the joined strings, so an order whose list is null equals one whose list is
		// empty, provided the other fields match.
		if (getPassengerNames() == null) {
			if (other.getPassengerNames() != null)
				return false;
		} else if (!getPassengerNames().equals(other.getPassengerNames()))
			return false;
		if (getPassengerNum() == null) {
			if (other.getPassengerNum() != null)
				return false;
		} else if (!getPassengerNum().equals(other.getPassengerNum()))
			return false;
		if (getStatusCode() == null) {
			if (other.getStatusCode() != null)
				return false;
		} else if (!getStatusCode().equals(other.getStatusCode()))
			return false;
		if (getStatusName() == null) {
			if (other.getStatusName() != null)
				return false;
		} else if (!getStatusName().equals(other.getStatusName()))
			return false;
		if (getRelatedOrders() == null) {
			if (other.getRelatedOrders() != null)
				return false;
		} else if (!getRelatedOrders().equals(other.getRelatedOrders()))
			return false;
		// Segment has no equals of its own, so this check passes only when both orders hold the
		// same Segment instance or both hold null.
		if (getSegment() == null) {
			if (other.getSegment() != null)
				return false;
		} else if (!getSegment().equals(other.getSegment()))
			return false;
		if (getType() == null) {
			if (other.getType() != null)
				return false;
		} else if (!getType().equals(other.getType()))
			return false;
		if (getTags() == null) {
			if (other.getTags() != null)
				return false;
		} else if (!getTags().equals(other.getTags()))
			return false;
		if (getRefundFee() == null) {
			if (other.getRefundFee() != null)
				return false;
		} else if (!getRefundFee().equals(other.getRefundFee()))
			return false;
		if (getNeedPayOrders() == null) {
			if (other.getNeedPayOrders() != null)
				return false;
		} else if (!getNeedPayOrders().equals(other.getNeedPayOrders()))
			return false;
		if (getInvalidRule() == null) {
			if (other.getInvalidRule() != null)
				return false;
		} else if (!getInvalidRule().equals(other.getInvalidRule()))
			return false;
		return true;
	}


	public void setInvalidRule(List<InvalidRule> invalidRule) {
		this.invalidRule = invalidRule;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in getPassengerNames,
	 * equals and hashCode.
	 */
	public void setPassengerNames(List<String> passengerNames) {
		this.passengerNames = passengerNames;
	}

	/**
	 * Builds the text from the getters, so passengers appear as the joined string. Segment,
	 * NeedPayOrder and InvalidRule have no toString here, so they print in Object's
	 * class-name-and-hash form, and related orders print recursively.
	 */
	@Override
	public String toString() {
		return "TrainOrder(id=" + this.getId() + ", ordererName="
				+ this.getOrdererName() + ", requestReason="
				+ this.getRequestReason() + ", code=" + this.getCode()
				+ ", totalExtraFee=" + this.getTotalExtraFee()
				+ ", totalPayPrice=" + this.getTotalPayPrice()
				+ ", belongCompanyName=" + this.getBelongCompanyName()
				+ ", belongCompanyId=" + this.getBelongCompanyId()
				+ ", createDateTime=" + this.getCreateDateTime()
				+ ", forBusiness=" + this.getForBusiness() + ", passengerNames="
				+ this.getPassengerNames() + ", passengerNum="
				+ this.getPassengerNum() + ", statusCode=" + this.getStatusCode()
				+ ", statusName=" + this.getStatusName() + ", relatedOrders="
				+ this.getRelatedOrders() + ", segment=" + this.getSegment()
				+ ", type=" + this.getType() + ", tags=" + this.getTags()
				+ ", refundFee=" + this.getRefundFee() + ", mergeTotalPrice="
				+ this.getMergeTotalPrice() + ", needPayOrders="
				+ this.getNeedPayOrders() + ", invalidRule="
				+ this.getInvalidRule() + ")";
	}





	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrdererName() {
		return ordererName;
	}

	public void setOrdererName(String ordererName) {
		this.ordererName = ordererName;
	}

	public String getRequestReason() {
		return requestReason;
	}

	public void setRequestReason(String requestReason) {
		this.requestReason = requestReason;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getTotalExtraFee() {
		return totalExtraFee;
	}

	public void setTotalExtraFee(double totalExtraFee) {
		this.totalExtraFee = totalExtraFee;
	}

	public double getTotalPayPrice() {
		return totalPayPrice;
	}

	public void setTotalPayPrice(double totalPayPrice) {
		this.totalPayPrice = totalPayPrice;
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

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getForBusiness() {
		return forBusiness;
	}

	public void setForBusiness(String forBusiness) {
		this.forBusiness = forBusiness;
	}

	/**
	 * Joins the names with the ideographic comma and then trims the final separator. Tracing ["A",
	 * "B"]: the loop builds "A、B、" and deleteCharAt leaves "A、B". A single name ["A"] gives "A",
	 * and a null or empty list skips the loop and returns "".
	 */
	public String getPassengerNames() {
		StringBuilder sb = new StringBuilder("");
		if(this.passengerNames != null && passengerNames.size() > 0) {
			for(String passenger : this.passengerNames) {
				sb.append(passenger);
				sb.append("、");
			}
			// The separator is one char, so removing exactly one char drops just the trailing
			// separator. This runs only when the list was non-empty, so the builder then always
			// holds at least one char to delete.
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	public String getPassengerNum() {
		return passengerNum;
	}

	public void setPassengerNum(String passengerNum) {
		this.passengerNum = passengerNum;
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
	
	public void setRelatedOrders(List<TrainOrder> relatedOrders) {
		this.relatedOrders = relatedOrders;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this order's equality and
	 * hash.
	 */
	public List<TrainOrder> getRelatedOrders() {
		return relatedOrders;
	}

	public void setSegment(Segment segment) {
		this.segment = segment;
	}
	public Segment getSegment() {
		return segment;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns the stored list, not a copy, so adding or removing tags through it changes this
	 * order's hash.
	 */
	public List<OrderSmeTag> getTags() {
		return tags;
	}

	public void setTags(List<OrderSmeTag> tags) {
		this.tags = tags;
	}

	public void setRefundFee(String refundFee) {
		this.refundFee = refundFee;
	}

	public String getRefundFee() {
		return refundFee;
	}

	/**
	 * Set directly by the caller. Nothing here sums totalPayPrice over related or companion orders
	 * to produce this value.
	 */
	public void setMergeTotalPrice(double mergeTotalPrice) {
		this.mergeTotalPrice = mergeTotalPrice;
	}

	public double getMergeTotalPrice() {
		return mergeTotalPrice;
	}

	/**
	 * Returns the stored list, and its elements compare by reference as described for
	 * NeedPayOrder.
	 */
	public List<NeedPayOrder> getNeedPayOrders() {
		return needPayOrders;
	}

	public void setNeedPayOrders(List<NeedPayOrder> needPayOrders) {
		this.needPayOrders = needPayOrders;
	}

	/**
	 * The counterpart of setInvalidRule. It returns the same list reference, which equals compares
	 * element by element using InvalidRule's reference equality.
	 */
	public List<InvalidRule> getInvalidRule() {
		return invalidRule;
	}

}

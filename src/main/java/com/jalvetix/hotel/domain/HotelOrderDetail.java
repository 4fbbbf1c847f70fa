/*
 * A serializable detail view of one hotel order, built on Response, that bundles pricing, fees,
 * stay dates, guest items, related orders, hotel info and flags for which actions apply. Lombok
 * supplies setters, equals/hashCode and toString. The hand-written getters take the place of
 * Lombok's own, because Lombok skips any method that already exists. Stay dates are serialized as
 * day-only strings in Asia/Shanghai time.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = false makes the generated equals and hashCode compare only this class's fields. Two
 * details with equal fields but different Response state are therefore treated as equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class HotelOrderDetail extends Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String orderCode;
	private String businessTripNumber;
	private String roomTypeName;
	private String roomImage;
	private String ordererId;
	/**
	 * Serialized as the date only, with no time. This differs from the minute precision used by
	 * the order summary, so the two types format the same stay differently.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "Asia/Shanghai")
	private Date beginDateTime;
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "Asia/Shanghai")
	private Date endDateTime;
	private String statusCode;
	private String statusName;
	private double unitPrice;
	private int numOfRooms;
	private int dayNum;
	private double totalDealPrice;
	private String contactName;
	private String contactMobile;
	/**
	 * Both lists start empty, so their getters return an empty list instead of null unless a
	 * setter passes null in.
	 */
	private List<HotelOrderGuestItem> items = new ArrayList<HotelOrderGuestItem>();
	private List<RelatedOrder> relatedOrders = new ArrayList<>();
	private double totalRoomPrice;
	private boolean showServiceFee;
	private double serviceFee;
	private double totalServiceFee;
	private double changeFee;
	private HotelInfo hotel;
	/**
	 * These flags are read through is-prefixed getters, so Jackson exposes them as "cancel",
	 * "aheadLeave", "cancelConfirm" and "aheadLeaveConfirm".
	 */
	private boolean cancel;
	private boolean aheadLeave;
	private boolean cancelConfirm;
	private boolean aheadLeaveConfirm;

	public String getId() {
		return id;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getBusinessTripNumber() {
		return businessTripNumber;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getRoomImage() {
		return roomImage;
	}

	public String getOrdererId() {
		return ordererId;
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

	public double getTotalDealPrice() {
		return totalDealPrice;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public List<HotelOrderGuestItem> getItems() {
		return items;
	}

	public List<RelatedOrder> getRelatedOrders() {
		return relatedOrders;
	}

	public double getTotalRoomPrice() {
		return totalRoomPrice;
	}

	public boolean isShowServiceFee() {
		return showServiceFee;
	}

	public double getServiceFee() {
		return serviceFee;
	}

	public double getTotalServiceFee() {
		return totalServiceFee;
	}

	public double getChangeFee() {
		return changeFee;
	}

	public HotelInfo getHotel() {
		return hotel;
	}

	public boolean isCancel() {
		return cancel;
	}

	public boolean isAheadLeave() {
		return aheadLeave;
	}

	public boolean isCancelConfirm() {
		return cancelConfirm;
	}

	public boolean isAheadLeaveConfirm() {
		return aheadLeaveConfirm;
	}
}

/*
 * Stores a room-status string and an on flag that setRoomStatus turns on; isAccept accepts every
 * hotel regardless of either. equals and hashCode compare only the flag and the status, so two
 * filters that differ only in their code string are equal.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

public class HotelRoomStatusFilter implements HotelFilter {

	private static final long serialVersionUID = 1L;

	public static final int STEP_PRICE = 100;

	private boolean mIsUsePrice;
	private String mRoomStatus;

	private String mCode = "不限";
	
	public String getRoomStatus() {
		return mRoomStatus;
	}

	public void setRoomStatus(String status) {
		mIsUsePrice = true;
		this.mRoomStatus = status;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		HotelRoomStatusFilter roomStatusFilter = (HotelRoomStatusFilter) o;
		if (mIsUsePrice != roomStatusFilter.mIsUsePrice) {
			return false;
		}
		// Null-safe comparison: two null statuses are equal, while a null and a non-null status
		// are not.
		if (mRoomStatus == null ? roomStatusFilter.mRoomStatus != null : !mRoomStatus.equals(roomStatusFilter.mRoomStatus)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, keeping the two methods consistent.
		int result = mIsUsePrice ? 1 : 0;
		result = 31 * result + (mRoomStatus == null ? 0 : mRoomStatus.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "HotelRoomStatusFilter [mRoomStatus=" + mRoomStatus + ", mIsUsePrice=" + mIsUsePrice + "]";
	}

	public boolean isOpen() {
		return mIsUsePrice;
	}

	@Override
	public boolean isAccept(HotelInfo hotelInfo) {
		return true;
	}

}

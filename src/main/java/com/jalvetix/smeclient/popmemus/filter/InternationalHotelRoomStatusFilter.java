/*
 * Stores the chosen room status and whether one was chosen, and supports comparing two such
 * selections. isAccept passes every hotel, so the status has no effect on matching here. mCode
 * only labels the selected option.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

public class InternationalHotelRoomStatusFilter implements HotelFilter {

	private static final long	serialVersionUID	= 1L;

	public static final int		STEP_PRICE			= 100;	// step

	// roomStatus
	private String					mRoomStatus;

	// 是否使用过滤器
	private boolean					mIsUsePrice;

	// 选中项的名字
	private String					mCode				= "不限";

	@Override
	public boolean isAccept(HotelInfo hotel) {

		return true;
	}

	public String getRoomStatus() {
		return mRoomStatus;
	}

	public void setRoomStatus(String roomStatus) {
		// Any call turns the filter on, even with null, and no method in this class turns it back
		// off.
		mIsUsePrice = true;
		this.mRoomStatus = roomStatus;
	}

	public void setCode(String code) {

		this.mCode = code;
	}

	/**
	 * equals and hashCode both cover only the flag and the status, so mCode is ignored when
	 * comparing.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InternationalHotelRoomStatusFilter other = (InternationalHotelRoomStatusFilter) obj;
		if (mIsUsePrice != other.mIsUsePrice)
			return false;
		if (mRoomStatus == null ? other.mRoomStatus != null : !mRoomStatus.equals(other.mRoomStatus))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return 31 * (mIsUsePrice ? 1231 : 1237) + (mRoomStatus == null ? 0 : mRoomStatus.hashCode());
	}

	@Override
	public String toString() {
		return "HotelPriceFilter [mRoomStatus=" + mRoomStatus + ", mIsUsePrice=" + mIsUsePrice + "]";
	}

	public boolean isOpen() {
		return mIsUsePrice;
	}

}

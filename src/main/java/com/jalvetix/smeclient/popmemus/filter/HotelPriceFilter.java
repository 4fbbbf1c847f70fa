/*
 * Holds an optional hotel price range and accepts hotels whose lowest price falls inside it.
 * Either setter switches the range on. closePriceFilter switches it off and restores the defaults
 * of 0 and HOTEL_MAX_PRICE. equals and hashCode cover the on flag and both bounds but not the code
 * string.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.util.Constant;

public class HotelPriceFilter implements HotelFilter {

	private static final long serialVersionUID = 1L;

	public static final int STEP_PRICE = 100;

	private boolean mIsUsePrice;
	private int mMinPrice = 0;
	private int mMaxPrice = Constant.HOTEL_MAX_PRICE;

	private String mCode = "不限";

	@Override
	public boolean isAccept(HotelInfo hotelInfo) {
		if (!mIsUsePrice) {
			return true;
		}

		// The lower bound is inclusive and the upper bound exclusive: with 100 and 300, prices 100
		// and 299 pass and 300 fails.
		return hotelInfo.getLowestPrice() >= mMinPrice && hotelInfo.getLowestPrice() < mMaxPrice;
	}

	/**
	 * True when the upper bound lies within one STEP_PRICE of HOTEL_MAX_PRICE or above it.
	 */
	public boolean isMaxPrice() {
		return mMaxPrice > Constant.HOTEL_MAX_PRICE - STEP_PRICE;
	}

	public int getMinPrice() {
		return mMinPrice;
	}

	public int getMaxPrice() {
		// A bound set above HOTEL_MAX_PRICE is reported capped at that value, while isAccept still
		// compares against the stored value.
		if (mMaxPrice > Constant.HOTEL_MAX_PRICE) {
			return Constant.HOTEL_MAX_PRICE;
		}

		return mMaxPrice;
	}

	public void setMaxPrice(int maxPrice) {
		mIsUsePrice = true;
		this.mMaxPrice = maxPrice;
	}

	public void setMinPrice(int minPrice) {
		mIsUsePrice = true;
		this.mMinPrice = minPrice;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	public String getCode() {
		return mCode;
	}

	public void closePriceFilter() {
		mIsUsePrice = false;
		mMinPrice = 0;
		mMaxPrice = Constant.HOTEL_MAX_PRICE;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (mIsUsePrice ? 1231 : 1237);
		result = prime * result + mMaxPrice;
		result = prime * result + mMinPrice;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HotelPriceFilter other = (HotelPriceFilter) obj;
		if (mIsUsePrice != other.mIsUsePrice)
			return false;
		if (mMaxPrice != other.mMaxPrice)
			return false;
		if (mMinPrice != other.mMinPrice)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "HotelPriceFilter [mMinPrice=" + mMinPrice + ", mMaxPrice=" + mMaxPrice + ", mIsUsePrice=" + mIsUsePrice
				+ "]";
	}

	public boolean isOpen() {
		return mIsUsePrice;
	}

}

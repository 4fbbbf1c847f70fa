/*
 * Keeps a hotel price range plus an on/off flag, and accepts a hotel when the filter is off or the
 * hotel's lowest price lies in the range. The setters switch the filter off whenever the range
 * becomes unbounded, so mIsUsePrice, mMinPrice and mMaxPrice change together. mCode only labels
 * the selected option and plays no part in matching or equality.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.util.Constant;

public class InternationalHotelPriceFilter implements HotelFilter {

	private static final long	serialVersionUID	= 1L;

	public static final int		STEP_PRICE			= 100;	// step

	// 起始价格
	private int					mMinPrice			= 0;
	// 结束价格
	private int					mMaxPrice			= Constant.HOTEL_MAX_PRICE;

	// 是否用价格过滤器
	private boolean				mIsUsePrice;

    //选中项的名字
    private String mCode = "不限";

	/*
	 * (non-Javadoc)
	 * @see com.jalvetix.smeclient.popmemus.filter.HotelFilter#isAccept(com.jalvetix.hotel
	 * .domain.HotelInfo)
	 */
	@Override
	public boolean isAccept(HotelInfo hotel) {
		if (!mIsUsePrice) {
			return true;
		}
		// The range is half-open: with min 200 and max 500, a lowest price of 200 passes and 500
		// does not.
		return (hotel.getLowestPrice() >= mMinPrice && hotel.getLowestPrice() < mMaxPrice);
	}

	public boolean isMaxPrice() {
		// 9900 is the same threshold that setMaxPrice uses to decide whether the top of the range
		// is unbounded.
		return (mMaxPrice > 9900);
	}

	public int getMinPrice() {
		return mMinPrice;
	}

	public int getMaxPrice() {
		// Values stored above Constant.HOTEL_MAX_PRICE are reported as that constant.
		if (mMaxPrice > Constant.HOTEL_MAX_PRICE)
			return Constant.HOTEL_MAX_PRICE;
		return mMaxPrice;
	}

	public void setMaxPrice(int maxPrice) {
		// A max above 9900 together with a min of 0 means no bound at all, so the filter is closed
		// and reset. setMaxPrice(10000) with min 0 closes it, but with min 300 it stores 10000 and
		// turns the filter on.
		if (maxPrice > 9900 && mMinPrice == 0) {
			closePriceFilter();
		} else {
			mIsUsePrice = true;
			mMaxPrice = maxPrice;
		}
	}

	public void setMinPrice(int minPrice) {
		// This mirrors setMaxPrice: a min of 0 while the max is unbounded closes and resets the
		// filter; any other value turns it on.
		if (isMaxPrice() && minPrice == 0) {
			closePriceFilter();
		} else {
			mIsUsePrice = true;
			mMinPrice = minPrice;
		}
	}

	public void setCode(String code) {

		this.mCode = code;
	}
	public String getCode() {

		return mCode;
	}

	/**
	 * 关闭价格过滤器限制
	 */
	public void closePriceFilter() {
		mIsUsePrice = false;
		mMinPrice = 0;
		mMaxPrice = Constant.HOTEL_MAX_PRICE;
	}

	/**
	 * hashCode and equals use the flag and both bounds but not mCode, so filters differing only in
	 * their option label are equal.
	 */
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
		InternationalHotelPriceFilter other = (InternationalHotelPriceFilter) obj;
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
		return "HotelPriceFilter [mMinPrice=" + mMinPrice + ", mMaxPrice=" + mMaxPrice
				+ ", mIsUsePrice=" + mIsUsePrice + "]";
	}

	public boolean isOpen() {
		return mIsUsePrice;
	}
}

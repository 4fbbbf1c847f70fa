/*
 * Stores the chosen star rating text and whether one was chosen, and lets two selections be
 * compared. isAccept passes every hotel, so the rating has no effect on matching here. mCode only
 * labels the selected option.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.util.StringUtils;

public class InternationalHotelStarRatedFilter implements HotelFilter {

	private static final long	serialVersionUID	= 1L;

	public static final int		STEP_PRICE			= 100;	// step

	// 星级
	private String					mStarRated;

	// 是否使用过滤器
	private boolean					mIsUsePrice;

	// 选中项的名字
	private String					mCode				= "不限";

	/*
	 * (non-Javadoc)
	 * @see
	 * com.jalvetix.smeclient.popmemus.filter.HotelFilter#isAccept(com.jalvetix.hotel.domain
	 * .HotelInfo)
	 */
	@Override
	public boolean isAccept(HotelInfo hotel) {
		return true;
	}

	public String getStarRated() {
		return mStarRated;
	}

	public void setStarRated(String starRated) {
		// Any call turns the filter on, even with null, and nothing in this class turns it back
		// off.
		mIsUsePrice = true;
		this.mStarRated = starRated;
	}

	public void setCode(String code) {

		this.mCode = code;
	}

	public String getCode() {

		return mCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InternationalHotelStarRatedFilter other = (InternationalHotelStarRatedFilter) obj;
		if (mIsUsePrice != other.mIsUsePrice)
			return false;
		// The ratings are compared through StringUtils.hasSameCharacters rather than
		// String.equals.
		if (!StringUtils.hasSameCharacters(mStarRated, other.getStarRated())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Only the flag is hashed, so any two filters that equals accepts share a hash, however
		// their rating strings compare.
		return mIsUsePrice ? 1231 : 1237;
	}

	public boolean isOpen() {
		return mIsUsePrice;
	}

}

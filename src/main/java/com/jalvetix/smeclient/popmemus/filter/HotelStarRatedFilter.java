/*
 * Stores a star-rating string and an on flag that setStarRated turns on; isAccept accepts every
 * hotel. equals compares the flag and then the ratings through StringUtils.hasSameCharacters.
 * hashCode uses the flag alone, so filters that are equal always hash alike.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.util.StringUtils;

public class HotelStarRatedFilter implements HotelFilter {

	private static final long serialVersionUID = 1L;

	public static final int STEP_PRICE = 100;

	private boolean mIsUsePrice;
	private String mStarRated;

	private String mCode = "不限";
	
	public String getStarRated() {
		return mStarRated;
	}

	/**
	 * Setting any rating, including null, switches the filter on.
	 */
	public void setStarRated(String mStarRated) {
		mIsUsePrice = true;
		this.mStarRated = mStarRated;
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
		HotelStarRatedFilter other = (HotelStarRatedFilter) obj;
		if (mIsUsePrice != other.mIsUsePrice)
			return false;
		if (StringUtils.hasSameCharacters(mStarRated, other.getStarRated()) != true)
			return false;
		return true;
	}

	/**
	 * Hashes the open flag only, since rating equality is left to StringUtils.compare.
	 */
	@Override
	public int hashCode() {
		return mIsUsePrice ? 1231 : 1237;
	}

	public boolean isOpen() {
		return mIsUsePrice;
	}

	@Override
	public boolean isAccept(HotelInfo hotelInfo) {
		return true;
	}

}

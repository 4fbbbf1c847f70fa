/*
 * Groups the international hotel search settings into one serializable object: two price filters,
 * a keyword, a room status filter and a star rating filter. Its own isAccept passes every hotel,
 * so the grouped criteria take effect only through the sub-filters that callers read from the
 * getters. The getters return the live instances, so changes made through them persist in this
 * object.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

/**
 * @ClassName: InternationalHotelIntegralFilter
 * @Description: hotel filter integration
 */
public class InternationalHotelIntegralFilter implements HotelFilter {

	private static final long serialVersionUID = 1L;
	/**
	 * The "search" and "list" price filters start as separate instances with independent state.
	 * The setters replace an instance rather than copying its values.
	 */
	private InternationalHotelPriceFilter	mPriceFilterSearch		= new InternationalHotelPriceFilter();
	private InternationalHotelPriceFilter	mPriceFilterList		= new InternationalHotelPriceFilter();
	// hotel keyword
	private String									mKeyword;
	private InternationalHotelRoomStatusFilter mRoomStatusFilter = new InternationalHotelRoomStatusFilter();

	// 星级
	private InternationalHotelStarRatedFilter	mStarRatedFilter	= new InternationalHotelStarRatedFilter();

	public InternationalHotelPriceFilter getPriceFilterSearch() {
		return mPriceFilterSearch;
	}

	public void setPriceFilterSearch(InternationalHotelPriceFilter mPriceFilterSearch) {
		this.mPriceFilterSearch = mPriceFilterSearch;
	}

	public InternationalHotelPriceFilter getPriceFilterList() {
		return mPriceFilterList;
	}

	public void setPriceFilterList(InternationalHotelPriceFilter mPriceFilterList) {
		this.mPriceFilterList = mPriceFilterList;
	}

	public String getKeyword() {
		return mKeyword;
	}

	public void setKeyword(String mKeyword) {
		this.mKeyword = mKeyword;
	}

	public InternationalHotelRoomStatusFilter getRoomStatusFilter() {
		return mRoomStatusFilter;
	}

	public void setRoomStatusFilter(InternationalHotelRoomStatusFilter mRoomStatusFilter) {
		this.mRoomStatusFilter = mRoomStatusFilter;
	}

	public void setStarRatedFilter(InternationalHotelStarRatedFilter mStarRatedFilter) {
		this.mStarRatedFilter = mStarRatedFilter;
	}

	public InternationalHotelStarRatedFilter getStarRatedFilter() {
		return mStarRatedFilter;
	}

	/**
	 * This class applies no test of its own; the bundled sub-filters hold the criteria.
	 */
	@Override
	public boolean isAccept(HotelInfo hotel) {
		return true;
	}
}

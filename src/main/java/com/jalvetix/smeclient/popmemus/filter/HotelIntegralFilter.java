/*
 * Groups hotel filter state behind getters and setters: two separate price ranges, a keyword, a
 * star-rating filter and a room-status filter. Its own isAccept accepts every hotel, so this class
 * does no filtering itself; the sub-filters are reached through the getters.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

public class HotelIntegralFilter implements HotelFilter {

	private static final long serialVersionUID = 1L;

	// 酒店搜索页面价格区间
	private HotelPriceFilter mPriceFilterSeach = new HotelPriceFilter();

	// 酒店列表页面价格区间
	private HotelPriceFilter mPriceFilterList = new HotelPriceFilter();

	// 酒店关键词搜索
	private String mKeyword;

	// 添加星级房间
	private HotelStarRatedFilter mStarRatedFilter = new HotelStarRatedFilter();
	
	private HotelRoomStatusFilter mRoomStatusFilter = new HotelRoomStatusFilter();

	public HotelPriceFilter getPriceFilterList() {
		return mPriceFilterList;
	}

	public void setPriceFilterList(HotelPriceFilter mPriceFilterList) {
		this.mPriceFilterList = mPriceFilterList;
	}

	public HotelPriceFilter getPriceFilterSeach() {
		return mPriceFilterSeach;
	}

	public void setPriceFilterSeach(HotelPriceFilter mPriceFilterSeach) {
		this.mPriceFilterSeach = mPriceFilterSeach;
	}

	public String getKeyword() {
		return mKeyword;
	}

	public void setKeyword(String mKeyword) {
		this.mKeyword = mKeyword;
	}

	public HotelRoomStatusFilter getRoomStatusFilter() {
		return mRoomStatusFilter;
	}

	public void setRoomInfoFilter(HotelRoomStatusFilter roomInfoFilter) {
		this.mRoomStatusFilter = roomInfoFilter;
	}

	public void setStarRatedFilter(HotelStarRatedFilter mStarRatedFilter) {
		this.mStarRatedFilter = mStarRatedFilter;
	}

	public HotelStarRatedFilter getStarRatedFilter() {
		return mStarRatedFilter;
	}

	@Override
	public boolean isAccept(HotelInfo hotelInfo) {
		return true;
	}

}

/*
 * Groups hotels for map clustering, holding the members, a caller-set rectangle and a center that
 * starts at the first hotel's coordinates.
 */
package com.jalvetix.smeclient.hotel;

import android.graphics.RectF;

import com.amap.api.maps.model.LatLng;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.ArrayList;
import java.util.List;

public class HotelCluster {
	private LatLng center;
	private RectF bounds;
	private final List<HotelInfo> includeHotels = new ArrayList<HotelInfo>();
	
	public HotelCluster(HotelInfo hotelInfo, RectF bounds) {
		this.center = new LatLng(hotelInfo.getLatitude(), hotelInfo.getLongitude());
		this.bounds = bounds;
		this.includeHotels.add(hotelInfo);
	}

	public void addHotel(HotelInfo hotelInfo) {
		includeHotels.add(hotelInfo);
		// The center becomes the midpoint of the old center and the new hotel, so later hotels
		// weigh more: latitudes 0, 2, 4 give 1, then 2.5.
		double latSum = center.latitude + hotelInfo.getLatitude();
		double lngSum = center.longitude + hotelInfo.getLongitude();
		center = new LatLng(latSum / 2, lngSum / 2);
	}

	public List<HotelInfo> getHotels() {
		return includeHotels;
	}
	
	public void setBounds(RectF bounds) {
		this.bounds = bounds;
	}
	
	public RectF getBounds() {
		return bounds;
	}

	public LatLng getCenter() {
		return center;
	}

	/**
	 * Takes the midpoint of both centers whatever their sizes; the other cluster is left
	 * unchanged.
	 */
	public void merge(HotelCluster hotelCluster) {
		this.includeHotels.addAll(hotelCluster.getHotels());
		this.center = new LatLng(
				(center.latitude + hotelCluster.getCenter().latitude) / 2,
				(center.longitude + hotelCluster.getCenter().longitude) / 2);
	}
}

/*
 * Mutable Lombok data holder for search criteria: city, stay dates, paging, star and price ranges,
 * target location and zone, list filters, guest and room counts; the hand-written toString
 * replaces the Lombok one and prints only part of the state.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

@Data
public class GetHotelListParam {
	
	private String cityId;
	private Calendar checkInDate;
	private Calendar checkOutDate;
	/**
	 * Paging starts at page 1 with 10000 rows per page unless a caller sets other values.
	 */
	private int pageIndex = 1;
	private int pageSize = 10000;
	private double targetLatitude;
	private double targetLongitude;
	/**
	 * The star range defaults to 0 through 5, and the price range to 0 through 10000.
	 */
	private int fromStar = 0;
	private int toStar = 5;
	private int fromPrice = 0;
	private int toPrice = 10000;
	private String keyword;
	private List<String> starRatings;
	private List<String> brandIds;
	private List<String> regionPoints;
	private String sort;
	private boolean isSimpleSearch;
	private String targetZoneId;
	private int tagetZoneType;
	private boolean isInternational;
	private int adultNum;
	private int childNum;
	private String childAges;
	private String source;
	private int roomNum;
	private int roomStatus;
	private boolean forBusiness;

    /**
     * Overrides the Lombok toString, leaving out the list filters, zone, guest, room, source and
     * flag fields.
     */
    @Override
    public String toString() {
        return "GetHotelListParam ["
                + "cityId="+cityId
                + ", checkInDate="+checkInDate
                + ", checkOutDate="+checkOutDate
                + ", pageIndex="+pageIndex
                + ", pageSize="+pageSize
                + ", targetLatitude="+targetLatitude
                + ", targetLongitude="+targetLongitude
                + ", fromStar="+fromStar
                + ", toStar="+toStar
                + ", fromPrice="+fromPrice
                + ", toPrice="+toPrice
                + ", keyword="+keyword
                + ", sort="+sort
                + "]";
    }

}

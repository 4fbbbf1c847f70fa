/*
 * Turns a hotel search param into the GET query for the hotel list. Paging, price range,
 * simple-search flag, room status, source and business flag are always sent. Dates, coordinates,
 * star range, keyword, brands, region points, sort, international data, target zone and star
 * ratings are added only under the condition each block tests.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetHotelListParam;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class GetHotelListRequest {

    public static Request sme(GetHotelListParam param) {
        PairSet params = new PairSet();
        params.put("cityId", param.getCityId());
        if (param.getCheckInDate() != null) {
            params.put("dateCheckIn", DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd", Locale.CHINA));
        }
        if (param.getCheckOutDate() != null) {
            params.put("dateCheckOut", DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd", Locale.CHINA));
        }

        params.put("pageIndex", Integer.toString(param.getPageIndex()));
        params.put("pageSize", Integer.toString(param.getPageSize()));
        // Region points are read here, before the coordinates, because whether they are present
        // decides if the target latitude and longitude are sent at all.
        List<String> points = param.getRegionPoints();
        // 未指定区域点且目标经纬度不全为0时才下发
        if ((points == null || points.isEmpty()) && (param.getTargetLatitude() != 0.0 || param.getTargetLongitude() != 0.0)) {
            params.put("targetLatitude", Double.toString(param.getTargetLatitude()));
            params.put("targetLongitude", Double.toString(param.getTargetLongitude()));
        }
        // The star range is treated as 0 to 5 by default and is sent only when it differs: 0 and 5
        // add nothing, while 3 and 5 add starFrom=3 and starTo=5.
        if (param.getFromStar() != 0 || param.getToStar() != 5) {
            params.put("starFrom", Integer.toString(param.getFromStar()));
            params.put("starTo", Integer.toString(param.getToStar()));
        }

        // Unlike the star range, both price bounds are sent every time, even when they are zero.
        params.put("priceFrom", Integer.toString(param.getFromPrice()));
        params.put("priceTo", Integer.toString(param.getToPrice()));

        if (StringUtils.isNotEmpty(param.getKeyword())) {
            params.put("keyword", param.getKeyword());
        }

        List<String> brandIds = param.getBrandIds();
        if (brandIds != null && !brandIds.isEmpty()) {
            // put is called once per id with the same brandIds[] key, in list order; a null or
            // empty list adds nothing.
            for (String id : brandIds) {
                params.put("brandIds[]", id);
            }
        }

        if (points != null && !points.isEmpty()) {
            for (String point : points) {
                params.put("regionPoints[]", point);
            }
        }

        if (StringUtils.isNotEmpty(param.getSort())) {
            params.put("sort", param.getSort());
        }

        // isSimpleSearch is always present, as Y or N.
        if (param.isSimpleSearch()) {
            params.put("isSimpleSearch", "Y");
        } else {
            params.put("isSimpleSearch", "N");
        }

        if (param.isInternational()) {
            params.put("intHotel", "Y");
            params.put("adultNum", String.valueOf(param.getAdultNum()));
        }

        // The zone type is sent only together with a non-null zone id, under the key
        // tagetZoneType.
        if (param.getTargetZoneId() != null) {
            params.put("targetZoneId", param.getTargetZoneId());
            params.put("tagetZoneType", String.valueOf(param.getTagetZoneType()));
        }

        params.put("roomStatus", String.valueOf(param.getRoomStatus()));

        params.put("source", param.getSource());
        List<String> starRatings = param.getStarRatings();
        if (starRatings != null && !starRatings.isEmpty()) {
            // Star ratings use the plain key starRatings, without the brackets used for brands and
            // region points, and put is called once per entry.
            for (String id : starRatings) {
                params.put("starRatings", id);
            }
        }

        params.put("forBusiness", param.isForBusiness() ? "Y" : "N");
        return new Request("GET", "/hotel/v2/query.json", params);
    }
}

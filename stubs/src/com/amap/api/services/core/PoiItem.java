// Stand-in for AMap's search SDK PoiItem: one place of the stand-in's place list.
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final String typeDes;
    private final String cityName;
    private final String cityCode;
    private final String adName;
    private final LatLonPoint latLonPoint;

    /**
     * Unlike AMap's PoiItem, built from id, point, title and snippet with setters for the rest,
     * this stub takes every field here and keeps no id.
     */
    public PoiItem(String title, String typeDes, String cityName, String cityCode, String adName, LatLonPoint point,
                   String snippet) {
        this.title = title;
        this.typeDes = typeDes;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adName = adName;
        this.latLonPoint = point;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** AMap's type path, three levels joined by ';', e.g. "交通设施服务;火车站;火车站". */
    public String getTypeDes() {
        return typeDes;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public String toString() {
        return title;
    }
}

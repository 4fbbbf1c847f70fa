// Stand-in for AMap's search SDK DistrictItem: a city with its code and centre.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

public class DistrictItem {

    private final String name;
    private final String citycode;
    private final LatLonPoint center;

    DistrictItem(String name, String citycode, LatLonPoint center) {
        this.name = name;
        this.citycode = citycode;
        this.center = center;
    }

    public String getName() {
        return name;
    }

    public String getCitycode() {
        return citycode;
    }

    public LatLonPoint getCenter() {
        return center;
    }
}

// Stand-in for AMap's search SDK DistrictResult: the districts found and the search's status (code 1000 = success).
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictResult {

    private final ArrayList<DistrictItem> district;
    private final AMapException exception = new AMapException();

    DistrictResult(ArrayList<DistrictItem> district) {
        this.district = district;
    }

    public AMapException getAMapException() {
        return exception;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }
}

// Stand-in for AMap's search SDK DistrictSearchQuery: the name of the district sought (level and boundary kept, unused).
package com.amap.api.services.district;

public class DistrictSearchQuery {

    public static final String KEYWORDS_CITY = "city";

    String keywords;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setKeywordsLevel(String level) {
    }

    public void setShowBoundary(boolean showBoundary) {
    }
}

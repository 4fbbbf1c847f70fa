// Stand-in for AMap's search SDK PoiSearch: keyword/type search in a city, optionally within a radius, answered
// from the stand-in's place list (services.core.Places) instead of AMap's servers.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiSearch {

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = search();
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The code is always success in this stub, while AMap's service also reports
                    // error codes.
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /**
     * This stub never throws, while AMap's synchronous search throws AMapException when the
     * request fails.
     */
    public PoiResult searchPOI() throws AMapException {
        return search();
    }

    /** Matches of keyword (in name or address), types (any level of the type path) and city; pages from 0. */
    private PoiResult search() {
        List<String> types = query.types.isEmpty() ? null : Arrays.asList(query.types.split("\\|"));
        List<PoiItem> hits = new ArrayList<PoiItem>();
        for (PoiItem item : Places.all()) {
            if (!query.keyword.isEmpty() && !item.getTitle().contains(query.keyword)
                    && !item.getSnippet().contains(query.keyword)) {
                continue;
            }
            // Types match only by name, as whole segments of the type path, while AMap also
            // accepts type codes.
            if (types != null && java.util.Collections.disjoint(types, Arrays.asList(item.getTypeDes().split(";")))) {
                continue;
            }
            if (!query.city.isEmpty() && !Places.sameCity(query.city, item.getCityName())) {
                continue;
            }
            if (bound != null && Places.distance(bound.center, item.getLatLonPoint()) > bound.radius) {
                continue;
            }
            hits.add(item);
        }
        int from = Math.min(hits.size(), query.pageNum * query.pageSize);
        int to = Math.min(hits.size(), from + query.pageSize);
        int pages = (hits.size() + query.pageSize - 1) / query.pageSize;
        return new PoiResult(query, new ArrayList<PoiItem>(hits.subList(from, to)), pages);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String types;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String types, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.types = types == null ? "" : types;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}

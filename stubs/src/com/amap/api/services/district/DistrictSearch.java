// Stand-in for AMap's search SDK DistrictSearch: finds cities by name in the stand-in's place list.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

public class DistrictSearch {

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    /**
     * The context is ignored; unlike AMap's class, this stub asks no server.
     */
    public DistrictSearch(Context context) throws AMapException {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        final ArrayList<DistrictItem> items = new ArrayList<DistrictItem>();
        for (PoiItem item : Places.all()) {
            // Only whole city names match, with or without 市, where AMap also finds provinces and
            // districts.
            if (Places.isCity(item) && Places.sameCity(query.keywords, item.getTitle())) {
                items.add(new DistrictItem(item.getTitle(), item.getCityCode(), item.getLatLonPoint()));
            }
        }
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDistrictSearched(new DistrictResult(items));
                }
            }
        });
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}

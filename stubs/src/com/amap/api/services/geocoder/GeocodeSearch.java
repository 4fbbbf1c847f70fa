// Stand-in for AMap's search SDK GeocodeSearch: reverse geocoding from the stand-in's place list; a point is
// named after the nearest place of the nearest city.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class GeocodeSearch {

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // Unlike AMap's service, the point is first tied to the city with the nearest centre and
        // then named after that city's nearest place, and the query radius is ignored.
        PoiItem city = Places.nearestCity(query.point);
        PoiItem near = city;
        for (PoiItem item : Places.all()) {
            if (city != null && Places.sameCity(city.getTitle(), item.getCityName()) && !Places.isCity(item)
                    && Places.distance(query.point, item.getLatLonPoint())
                    < Places.distance(query.point, near.getLatLonPoint())) {
                near = item;
            }
        }
        final int code = city == null ? 1800 : AMapException.CODE_AMAP_SUCCESS;
        final RegeocodeResult result = city == null ? null : new RegeocodeResult(query, new RegeocodeAddress(
                city.getTitle(), city.getTitle() + near.getAdName() + near.getSnippet() + (near == city ? "" : near.getTitle())));
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}

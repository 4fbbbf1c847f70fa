// Stand-in for AMap's location SDK AMapLocationClient: reports the position of the system property
// amap.location ("latitude,longitude"), with the city of the nearest city centre of the stand-in's place list.
// Without the setting it reports error 12 (no location), as AMap does without permission.
package com.amap.api.location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class AMapLocationClient {

    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        final AMapLocation location = new AMapLocation("amap");
        String setting = System.getProperty("amap.location");
        if (setting == null || !setting.contains(",")) {
            location.setErrorCode(12);
            location.setErrorInfo("定位失败：没有位置 (amap.location)");
        } else {
            String[] f = setting.split(",");
            location.setLatitude(Double.parseDouble(f[0].trim()));
            location.setLongitude(Double.parseDouble(f[1].trim()));
            PoiItem city = Places.nearestCity(new LatLonPoint(location.getLatitude(), location.getLongitude()));
            if (city != null) {
                location.setCity(city.getTitle());
                location.setCityCode(city.getCityCode());
            }
        }
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}

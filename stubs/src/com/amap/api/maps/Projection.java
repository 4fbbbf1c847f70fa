// Stand-in for AMap's map SDK Projection: map positions to screen pixels (Web Mercator, 256-pixel tiles) for the
// current camera and the map view's size.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final View view;
    private final AMap map;

    Projection(View view, AMap map) {
        this.view = view;
        this.map = map;
    }

    /** Mercator x of a longitude, 0..1 across the world. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Mercator y of a latitude, 0..1 from north to south. */
    static double y(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** The view's size, or a phone screen's while it is not laid out. */
    int width() {
        return view.getWidth() > 0 ? view.getWidth() : 1080;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : 1920;
    }

    public Point toScreenLocation(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double world = 256 * Math.pow(2, camera.zoom);
        return new Point((int) Math.round(width() / 2.0 + (x(point.longitude) - x(camera.target.longitude)) * world),
                (int) Math.round(height() / 2.0 + (y(point.latitude) - y(camera.target.latitude)) * world));
    }
}

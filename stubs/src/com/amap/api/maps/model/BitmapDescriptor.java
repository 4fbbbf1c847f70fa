// Stand-in for AMap's map SDK BitmapDescriptor: a marker icon (a resource id, bitmap or view; the map draws nothing).
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}

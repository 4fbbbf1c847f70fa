// Stand-in for AMap's map SDK CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Builds CameraUpdates that compute a new CameraPosition from the current one, with zoom clamped
 * to 3 to 20 and tilt and bearing set to 0; newLatLngBounds fits the bounds' projected span into
 * the view less padding.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    static CameraPosition at(LatLng target, float zoom) {
        return new CameraPosition(target, Math.max(3f, Math.min(20f, zoom)), 0, 0);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from, Projection p) {
                return at(target, from.zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from, Projection p) {
                return at(target, zoom);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from, Projection p) {
                return at(from.target, zoom);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from, Projection p) {
                return at(from.target, from.zoom + 1);
            }
        };
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from, Projection p) {
                return at(from.target, from.zoom - 1);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit the map less padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from, Projection p) {
                double dx = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
                double dy = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
                double w = Math.max(1, p.width() - 2 * padding), h = Math.max(1, p.height() - 2 * padding);
                double world = Math.min(w / Math.max(dx, 1e-9), h / Math.max(dy, 1e-9));
                float zoom = (float) (Math.log(world / 256) / Math.log(2));
                return at(new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                        (bounds.northeast.longitude + bounds.southwest.longitude) / 2), zoom);
            }
        };
    }
}

/*
 * Groups hotels on a map into clusters by their screen position, then sorts each cluster by lowest
 * price. classifyHotels stores the context, the projection and the screen point of the given
 * center in static fields, then runs two passes. clusterHotels snaps each hotel into a 56 by 40 dp
 * grid cell anchored at that center point. mergeClosestHotelCluster then folds a cluster into an
 * earlier kept one when its center lies inside a box of that size centered on the earlier cluster.
 * The fields are cleared on return, so the helpers only work during that call.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.SparseBooleanArray;
import android.util.TypedValue;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ClusterHotelUtil {
    private static Projection sProjection;
    private static Context sContext;
    private static Point sSource;

    public static List<HotelCluster> classifyHotels (Context context, final List<HotelInfo> hotels, Projection projection, LatLng center) {
        sContext = context;
        sProjection = projection;
        // Grid cells are measured from this point, so the grid moves with the center rather than
        // with the screen corner.
        sSource = projection.toScreenLocation (center);
        List<HotelCluster> clusters = mergeClosestHotelCluster (clusterHotels (hotels));
        // Sorting runs after merging, so hotels from merged clusters are ordered too.
        for (HotelCluster cluster : clusters) {
            Collections.sort (cluster.getHotels (), new Comparator<HotelInfo> () {
                @Override
                public int compare (HotelInfo lhs, HotelInfo rhs) {
                    // Sorts ascending by lowest price.
                    return Double.compare (lhs.getLowestPrice (), rhs.getLowestPrice ());
                }
            });
        }
        sContext = null;
        sProjection = null;
        sSource = null;
        return clusters;
    }

    private static List<HotelCluster> clusterHotels (List<HotelInfo> hotels) {
        List<HotelCluster> cluster = new ArrayList<HotelCluster> ();
        // Marks hotels already placed in a cluster, by list index; a hotel that is still unmarked
        // later seeds its own cluster.
        SparseBooleanArray visitedItems = new SparseBooleanArray ();
        int hotelCount = hotels.size ();
        for (int i = 0; i < hotelCount; i++) {
            boolean visited = visitedItems.get (i, false);
            if (!visited) {
                visitedItems.put (i, true);
            } else {
                continue;
            }

            HotelInfo hotel = hotels.get (i);
            // The seed hotel's grid cell becomes the cluster's bounds, in coordinates relative to
            // the center point.
            RectF bounds = computeBounds (hotel.getLatitude (), hotel.getLongitude ());
            cluster.add (new HotelCluster (hotel, bounds));
            for (int j = i + 1; j < hotelCount; j++) {
                if (!visitedItems.get (j, false)) {
                    HotelInfo next = hotels.get (j);
                    LatLng nextLocation = new LatLng (next.getLatitude (), next.getLongitude ());
                    Point nextPoint = sProjection.toScreenLocation (nextLocation);
                    // Cells share one grid, and RectF.contains excludes the right and bottom
                    // edges, so at most one cluster matches. A hotel in no existing cell stays
                    // unmarked until the outer loop reaches it.
                    for (HotelCluster existingCluster : cluster) {
                        if (existingCluster.getBounds ().contains (nextPoint.x - sSource.x, nextPoint.y - sSource.y)) {
                            existingCluster.addHotel (next);
                            visitedItems.put (j, true);
                        }
                    }
                }
            }
        }

        return cluster;
    }

    private static List<HotelCluster> mergeClosestHotelCluster (List<HotelCluster> cluster) {
        SparseBooleanArray visitedItems = new SparseBooleanArray ();
        List<HotelCluster> mergedClusters = new ArrayList<HotelCluster> ();
        int clusterCount = cluster.size ();
        for (int i = 0; i < clusterCount; i++) {
            boolean visited = visitedItems.get (i, false);
            if (!visited) {
                visitedItems.put (i, true);
            } else {
                continue;
            }

            HotelCluster hotelCluster = cluster.get (i);
            LatLng center = hotelCluster.getCenter ();
            // Bounds become a box centered on the cluster's center, in absolute screen
            // coordinates. They are set before any merge and are not recomputed afterwards.
            hotelCluster.setBounds (computeMergedBounds (center.latitude, center.longitude));
            mergedClusters.add (hotelCluster);
            for (int j = i + 1; j < clusterCount; j++) {
                if (!visitedItems.get (j, false)) {
                    HotelCluster nextCluster = cluster.get (j);
                    Point nextPoint = sProjection.toScreenLocation (nextCluster.getCenter ());
                    for (HotelCluster existingCluster : mergedClusters) {
                        // These are absolute coordinates, matching computeMergedBounds. The break
                        // merges each cluster only into the first kept cluster that holds its
                        // center.
                        if (existingCluster.getBounds ().contains (nextPoint.x, nextPoint.y)) {
                            existingCluster.merge (nextCluster);
                            visitedItems.put (j, true);
                            break;
                        }
                    }
                }
            }
        }
        return mergedClusters;
    }

    private static RectF computeBounds (double latitude, double longitude) {
        int width = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 56,
                sContext.getResources ().getDisplayMetrics ());
        int height = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 40,
                sContext.getResources ().getDisplayMetrics ());
        LatLng location = new LatLng (latitude, longitude);
        Point point = sProjection.toScreenLocation (location);
        int x = point.x;
        int y = point.y;
        // Java's % keeps the dividend's sign, so adding width and taking % again yields an offset
        // from 0 to width-1. For example, with width 112 px and x 30 px left of the source, (-30 %
        // 112 + 112) % 112 = 82, which gives the cell from -112 to 0.
        int xFactor = ((x - sSource.x) % width + width) % width;
        int yFactor = ((y - sSource.y) % height + height) % height;
        return new RectF (x - sSource.x - xFactor, y - sSource.y - yFactor,
                x - sSource.x - xFactor + width, y - sSource.y - yFactor + height);
    }

    /**
     * This box has the same size as a grid cell, but it uses floats and is centered on the point
     * instead of snapped to the grid.
     */
    private static RectF computeMergedBounds (double latitude, double longitude) {
        float width = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 56,
                sContext.getResources ().getDisplayMetrics ());
        float height = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 40,
                sContext.getResources ().getDisplayMetrics ());
        float widthFactor = width / 2f;
        float heightFactor = height / 2f;
        LatLng location = new LatLng (latitude, longitude);
        Point point = sProjection.toScreenLocation (location);
        int x = point.x;
        int y = point.y;
        return new RectF (x - widthFactor, y - heightFactor,
                x + widthFactor, y + heightFactor);
    }

}

// Part of the AMap stand-in: the place list its searches and its location answer from, read from the file
// named by the system property amap.places (default stubs/amap/places.txt). One place a line:
// name|type path|city|city code|district|latitude|longitude|address. Places of type path ending in ";城市" are
// the cities themselves (their centre).
package com.amap.api.services.core;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    private static List<PoiItem> all;

    private Places() {
    }

    public static synchronized List<PoiItem> all() {
        if (all == null) {
            List<PoiItem> list = new ArrayList<PoiItem>();
            String file = System.getProperty("amap.places", "stubs/amap/places.txt");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] f = line.split("\\|", -1);
                    if (line.startsWith("#") || f.length < 8) {
                        continue;
                    }
                    list.add(new PoiItem(f[0], f[1], f[2], f[3], f[4],
                            new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6])), f[7]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    public static boolean isCity(PoiItem item) {
        return item.getTypeDes().endsWith(";城市");
    }

    /** "上海市" and "上海" name the same city. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    public static double distance(LatLonPoint a, LatLonPoint b) {
        float[] results = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), results);
        return results[0];
    }

    /** The city whose centre is nearest to the point; null when the list holds none. */
    public static PoiItem nearestCity(LatLonPoint point) {
        PoiItem best = null;
        for (PoiItem item : all()) {
            if (isCity(item) && (best == null
                    || distance(point, item.getLatLonPoint()) < distance(point, best.getLatLonPoint()))) {
                best = item;
            }
        }
        return best;
    }

    /** Callbacks of the asynchronous searches arrive on the main thread, as AMap's do. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

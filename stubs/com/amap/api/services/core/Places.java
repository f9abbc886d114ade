/*
 * Part of the AMap stand-in (place search, reverse address, location's address): the places data file
 * places.json beside this class, read once, and the distance between two points.
 */
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Places {
    private static List<PoiItem> all;

    public static synchronized List<PoiItem> all() {
        if (all == null) {
            try (InputStream in = Places.class.getResourceAsStream("places.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(bytes.toString("UTF-8"));
                List<PoiItem> places = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject p = array.getJSONObject(i);
                    places.add(new PoiItem(p.getString("name"), p.getString("address"),
                            new LatLonPoint(p.getDouble("lat"), p.getDouble("lng")), p.getString("province"),
                            p.getString("city"), p.getString("citycode"), p.getString("adcode")));
                }
                all = Collections.unmodifiableList(places);
            } catch (Exception e) {
                throw new IllegalStateException("places.json", e);
            }
        }
        return all;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The place nearest to point within radius metres, or null. */
    public static PoiItem nearest(LatLonPoint point, double radius) {
        PoiItem best = null;
        for (PoiItem item : all()) {
            double d = distance(point, item.getLatLonPoint());
            if (d <= radius && (best == null || d < distance(point, best.getLatLonPoint()))) {
                best = item;
            }
        }
        return best;
    }
}

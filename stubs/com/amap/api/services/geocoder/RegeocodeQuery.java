/*
 * Stand-in for AMap's RegeocodeQuery (the AMap search SDK is a place-search server no registry serves):
 * a point, a radius in metres and the point's coordinate system.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}

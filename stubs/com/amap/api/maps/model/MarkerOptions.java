/*
 * Stand-in for AMap's MarkerOptions (the AMap map SDK is a map renderer no registry serves): a marker's
 * point, image and anchor (the image's fraction that sits on the point; bottom centre unless set).
 */
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    /** The plain map is not dragged by its markers. */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    /** The plain map is flat: every marker lies on it. */
    public MarkerOptions setFlat(boolean flat) {
        return this;
    }
}

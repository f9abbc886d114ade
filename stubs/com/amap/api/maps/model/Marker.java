/*
 * Stand-in for AMap's Marker (the AMap map SDK is a map renderer no registry serves): a marker on the
 * map, drawn by MapView.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** The image, or null when none was given. */
    public Bitmap getBitmap() {
        return options.icon == null ? null : options.icon.bitmap;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }
}

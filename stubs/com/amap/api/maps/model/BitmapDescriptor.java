/*
 * Stand-in for AMap's BitmapDescriptor (the AMap map SDK is a map renderer no registry serves):
 * a marker's image.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

/*
 * Stand-in for AMap's BitmapDescriptorFactory (the AMap map SDK is a map renderer no registry serves).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}

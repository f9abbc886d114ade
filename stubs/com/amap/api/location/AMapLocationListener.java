/*
 * Stand-in for AMap's AMapLocationListener (the AMap location SDK is a location device no registry serves).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

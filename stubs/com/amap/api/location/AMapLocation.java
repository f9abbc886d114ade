/*
 * Stand-in for AMap's AMapLocation (the AMap location SDK is a location device no registry serves):
 * a position from Android's LocationManager with the city and district code of the nearest place of the
 * places data file (within 50 km), or an error.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class AMapLocation extends Location {
    /** The app reads 13 as a missing location permission. */
    static final int ERROR_NO_PERMISSION = 13;

    private int errorCode;
    private String errorInfo = "success";
    private String city;
    private String adCode;

    AMapLocation(Location location) {
        super(location);
        PoiItem place = Places.nearest(new LatLonPoint(getLatitude(), getLongitude()), 50000);
        if (place != null) {
            city = place.getCityName();
            adCode = place.getAdCode();
        }
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** 0 for a position. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** null when no known place is near. */
    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}

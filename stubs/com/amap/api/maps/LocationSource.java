/*
 * Stand-in for AMap's LocationSource (the AMap map SDK is a map renderer no registry serves): what hands
 * the map the device's position for its my-location dot.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}

/*
 * Stand-in for AMap's UiSettings (the AMap map SDK is a map renderer no registry serves): the plain map
 * draws no scale or zoom controls.
 */
package com.amap.api.maps;

public class UiSettings {
    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}

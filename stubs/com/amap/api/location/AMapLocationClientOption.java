/*
 * Stand-in for AMap's AMapLocationClientOption (the AMap location SDK is a location device no registry
 * serves): the stand-in always asks every enabled provider of Android's LocationManager, which is the
 * high-accuracy mode, and makes no network requests that could time out.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }
}

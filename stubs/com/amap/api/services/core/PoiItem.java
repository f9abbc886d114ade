/*
 * Stand-in for AMap's PoiItem (the AMap search SDK is a place-search service no registry serves):
 * one place of the places data file (places.json).
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String provinceCode;
    private final String cityName;
    private final String cityCode;
    private final String adCode;

    PoiItem(String title, String snippet, LatLonPoint latLonPoint, String provinceCode, String cityName,
            String cityCode, String adCode) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.provinceCode = provinceCode;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    /** The address. */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    /** The city's telephone area code. */
    public String getCityCode() {
        return cityCode;
    }

    /** The district's administrative code. */
    public String getAdCode() {
        return adCode;
    }
}

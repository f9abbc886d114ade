/*
 * Stand-in for AMap's SuggestionCity (the AMap search SDK is a place-search service no registry serves).
 * The stand-in's keyword search also matches city names, so it suggests no cities.
 */
package com.amap.api.services.core;

public class SuggestionCity {
    private String cityName;
    private String cityCode;
    private String adCode;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}

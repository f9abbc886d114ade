/*
 * Stand-in for AMap's RegeocodeAddress (the AMap search SDK is a place-search server no registry serves).
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    /** null when no place is near the point. */
    public String getFormatAddress() {
        return formatAddress;
    }
}

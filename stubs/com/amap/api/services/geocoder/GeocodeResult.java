/*
 * Stand-in for AMap's GeocodeResult (the AMap search SDK is a place-search server no registry serves):
 * the type of the address-to-point answer, which the app never asks for.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

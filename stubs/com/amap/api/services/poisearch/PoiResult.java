/*
 * Stand-in for AMap's PoiResult (the AMap search SDK is a place-search server no registry serves):
 * the query and the page of places found.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.Collections;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final List<PoiItem> pois;

    PoiResult(PoiSearch.Query query, List<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    /** The keyword search matches city names too, so there are no cities left to suggest. */
    public List<SuggestionCity> getSearchSuggestionCitys() {
        return Collections.emptyList();
    }
}

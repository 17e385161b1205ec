// Stand-in for the Baidu search SDK (not served): a nearby-search result and the places it found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.Arrays;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> places;

    public PoiResult(ERRORNO error, PoiInfo... places) { this.error = error; this.places = Arrays.asList(places); }

    public List<PoiInfo> getAllPoi() { return places; }
}

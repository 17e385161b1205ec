// Stand-in for the Baidu search SDK (not served): the nearby-search query.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Setters store values unchecked and return this for chaining.
 */
public class PoiNearbySearchOption {
    public String keyword;
    public PoiSortType sortType;
    public LatLng location;
    public int radius, pageCapacity;

    public PoiNearbySearchOption keyword(String k) { keyword = k; return this; }
    public PoiNearbySearchOption sortType(PoiSortType s) { sortType = s; return this; }
    public PoiNearbySearchOption location(LatLng l) { location = l; return this; }
    public PoiNearbySearchOption radius(int r) { radius = r; return this; }
    public PoiNearbySearchOption pageCapacity(int c) { pageCapacity = c; return this; }
}

// Stand-in for the Baidu map SDK (not served): makes camera changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus s) { return new MapStatusUpdate(s, Float.NaN); }
    public static MapStatusUpdate newLatLngZoom(LatLng l, float zoom) { return new MapStatusUpdate(new MapStatus(l), zoom); }
}

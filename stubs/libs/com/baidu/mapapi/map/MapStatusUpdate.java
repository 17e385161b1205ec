// Stand-in for the Baidu map SDK (not served): a camera change.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    public final MapStatus status;
    public final float zoom;

    MapStatusUpdate(MapStatus status, float zoom) { this.status = status; this.zoom = zoom; }
}

// Stand-in for the Baidu map SDK (not served): a camera target.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;

    MapStatus(LatLng target) { this.target = target; }

    public static class Builder {
        private LatLng target;

        public Builder target(LatLng t) { target = t; return this; }
        public MapStatus build() { return new MapStatus(target); }
    }
}

// Stand-in for the Baidu map SDK (not served): keeps the overlays, status, location and listener it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2;
    public final List<OverlayOptions> overlays = new ArrayList<>();
    public MapStatusUpdate status;
    public MyLocationData locationData;
    public OnMapClickListener clickListener;
    private int mapType = MAP_TYPE_NORMAL;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
        boolean onMapPoiClick(MapPoi poi);
    }

    /**
     * Returns void, whereas the Baidu SDK returns the Overlay it created.
     */
    public void addOverlay(OverlayOptions o) { overlays.add(o); }
    public void clear() { overlays.clear(); }
    public void setMapStatus(MapStatusUpdate u) { status = u; }
    /**
     * Applies at once, whereas the SDK animates the change.
     */
    public void animateMapStatus(MapStatusUpdate u) { status = u; }
    public void setMyLocationData(MyLocationData d) { locationData = d; }
    public int getMapType() { return mapType; }
    public void setMapType(int t) { mapType = t; }
    public void setOnMapClickListener(OnMapClickListener l) { clickListener = l; }
}

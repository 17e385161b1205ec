// Stand-in for the Baidu map SDK (not served): a circle overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    public int fillColor, radius;
    public LatLng center;
    public Stroke stroke;

    public CircleOptions fillColor(int c) { fillColor = c; return this; }
    public CircleOptions center(LatLng c) { center = c; return this; }
    public CircleOptions stroke(Stroke s) { stroke = s; return this; }
    public CircleOptions radius(int r) { radius = r; return this; }
}

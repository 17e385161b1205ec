// Stand-in for the Baidu map SDK (not served): an outline width and colour.
package com.baidu.mapapi.map;

public class Stroke {
    public final int strokeWidth, color;

    public Stroke(int width, int color) { strokeWidth = width; this.color = color; }
}

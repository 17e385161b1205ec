// Stand-in for the Baidu map SDK (not served): the common type of map overlays.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {}

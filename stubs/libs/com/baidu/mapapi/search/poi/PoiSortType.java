// Stand-in for the Baidu search SDK (not served): result order.
package com.baidu.mapapi.search.poi;

public enum PoiSortType { distance_from_near_to_far }

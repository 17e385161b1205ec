// Stand-in for the Baidu search SDK (not served): a place-detail result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private final String name, address, detailUrl;

    public PoiDetailResult(String name, String address, String detailUrl) { this.name = name; this.address = address; this.detailUrl = detailUrl; }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getDetailUrl() { return detailUrl; }
}

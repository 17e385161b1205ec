// Stand-in for the Baidu search SDK (not served): a nearby-search result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {
    public PoiResult(ERRORNO error) { this.error = error; }
}

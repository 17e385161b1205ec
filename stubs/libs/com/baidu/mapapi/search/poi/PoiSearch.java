// Stand-in for the Baidu search SDK (not served): answers each search with the result a run set (none: RESULT_NOT_FOUND).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    public static PoiResult result;
    public static PoiNearbySearchOption lastOption;
    private OnGetPoiSearchResultListener listener;

    public static void setResult(PoiResult r) { result = r; }
    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) { listener = l; }

    public void destroy() { listener = null; }

    public boolean searchNearby(PoiNearbySearchOption o) {
        lastOption = o;
        // Answers synchronously here, unlike Baidu's search, which calls back later from the
        // network.
        if (listener != null) listener.onGetPoiResult(result != null ? result : new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
        return true;
    }
}

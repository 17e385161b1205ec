// Stand-in for the Baidu search SDK (not served): answers each request with the suggestions a run set (none: null).
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    public static SuggestionResult result;
    public static SuggestionSearchOption lastOption;
    private OnGetSuggestionResultListener listener;

    public static void setResult(SuggestionResult r) { result = r; }
    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener l) { listener = l; }

    public boolean requestSuggestion(SuggestionSearchOption o) {
        lastOption = o;
        // Calls back at once, unlike Baidu, which answers after a query.
        if (listener != null) listener.onGetSuggestionResult(result);
        return true;
    }
}

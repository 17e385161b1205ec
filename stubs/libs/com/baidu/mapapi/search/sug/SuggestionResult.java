// Stand-in for the Baidu search SDK (not served): place suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.List;

/**
 * error keeps its NO_ERROR default, and the list is stored as passed.
 */
public class SuggestionResult extends SearchResult {
    private final List<SuggestionInfo> suggestions;

    public SuggestionResult(List<SuggestionInfo> suggestions) { this.suggestions = suggestions; }

    public List<SuggestionInfo> getAllSuggestions() { return suggestions; }

    public static class SuggestionInfo {
        public String key, city, district;
        public LatLng pt;

        public SuggestionInfo(String key, String city, String district, LatLng pt) { this.key = key; this.city = city; this.district = district; this.pt = pt; }
    }
}

/*
 * Keeps one process-wide cache of suggestion lists keyed by query text; clear, the only operation
 * offered here, drops every stored query at once, so the next lookup for any query misses.
 */
package com.solnonex.uplift.search;

import com.solnonex.uplift.stock.YahooStockV2;
import com.solnonex.uplift.util.ExpiringLruCache;
import com.solnonex.uplift.util.Util;

import java.util.List;

/**
 * Search suggestions by query text, kept for an hour.
 */
public class SearchAutocompleteCache {
    private static final SearchAutocompleteCache INSTANCE = new SearchAutocompleteCache();

    public static SearchAutocompleteCache getInstance() {
        return INSTANCE;
    }

    private final ExpiringLruCache<String, List<YahooStockV2>> mCache = new ExpiringLruCache<>(50, Util.ONE_HOUR_IN_MILLIS);

    private SearchAutocompleteCache() {}

    public void clear() {
        mCache.clear();
    }
}

/*
 * Shares one cache of parsed statistics across the app, keyed by each object's own symbol.
 */
package com.solnonex.uplift.stock;

import com.solnonex.uplift.util.ExpiringLruCache;
import com.solnonex.uplift.util.Util;

/**
 * Fundamental statistics by symbol; an entry older than a day reads as a miss.
 */
public class StockStatsCache {
    private static final StockStatsCache INSTANCE = new StockStatsCache();

    public static StockStatsCache get() {
        return INSTANCE;
    }

    private final ExpiringLruCache<String, YahooStockStats> mCache = new ExpiringLruCache<>(100, Util.ONE_DAY_IN_MILLIS);

    private StockStatsCache() {}

    public YahooStockStats get(String symbol) {
        // A null symbol returns null without a lookup.
        return symbol == null ? null : mCache.get(symbol);
    }

    public void put(YahooStockStats stats) {
        // Null, which YahooQuerier.getStockStats returns on failure, is skipped, so no empty entry
        // is stored.
        if (stats != null) {
            mCache.put(stats.getSymbol(), stats);
        }
    }

    public void clear() {
        mCache.clear();
    }
}

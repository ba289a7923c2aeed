/*
 * Shares one cache of quotes across the app, keyed by each quote's own symbol.
 */
package com.solnonex.uplift.stock;

import com.solnonex.uplift.util.ExpiringLruCache;
import com.solnonex.uplift.util.Util;

/**
 * Recent quotes by symbol; an entry older than five minutes reads as a miss.
 */
public class StockDetailCache {
    private static final StockDetailCache INSTANCE = new StockDetailCache();

    public static StockDetailCache get() {
        return INSTANCE;
    }

    private final ExpiringLruCache<String, YahooStockV2> mCache = new ExpiringLruCache<>(200, 5 * Util.ONE_MINUTE_IN_MILLIS);

    private StockDetailCache() {}

    public YahooStockV2 get(String symbol) {
        // A null symbol returns null without a lookup.
        return symbol == null ? null : mCache.get(symbol);
    }

    public void put(YahooStockV2 stock) {
        // Quotes that fail YahooStockV2.isValid are never stored, so get only returns quotes that
        // passed it.
        if (YahooStockV2.isValid(stock)) {
            mCache.put(stock.getSymbol(), stock);
        }
    }

    public void clear() {
        mCache.clear();
    }
}

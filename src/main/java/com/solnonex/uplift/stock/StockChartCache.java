/*
 * Shares one cache of price series across the app, one entry per symbol and timespan.
 */
package com.solnonex.uplift.stock;

import com.solnonex.uplift.util.ExpiringLruCache;
import com.solnonex.uplift.util.Util;

import java.util.List;

/**
 * Chart series by symbol and timespan; an entry older than fifteen minutes reads as a miss.
 */
public class StockChartCache {
    private static final StockChartCache INSTANCE = new StockChartCache();

    public static StockChartCache get() {
        return INSTANCE;
    }

    private final ExpiringLruCache<String, List<StockTick>> mCache = new ExpiringLruCache<>(100, 15 * Util.ONE_MINUTE_IN_MILLIS);

    private StockChartCache() {}

    private static String key(String symbol, StockTick.TickSpan span) {
        // Including the span's enum name keeps each timespan of a symbol a separate entry.
        return symbol + "|" + span.name();
    }

    public List<StockTick> get(String symbol, StockTick.TickSpan span) {
        return mCache.get(key(symbol, span));
    }

    public void put(String symbol, StockTick.TickSpan span, List<StockTick> ticks) {
        // Empty lists, which YahooQuerier.getChart returns on failure, are not stored, so the next
        // get misses and the fetch can be tried again.
        if (!Util.isEmpty(ticks)) {
            mCache.put(key(symbol, span), ticks);
        }
    }

    public void clear() {
        mCache.clear();
    }
}

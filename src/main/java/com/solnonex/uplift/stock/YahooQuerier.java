/*
 * Builds quote, chart and statistics URLs, fetches JSON through Network, and hands it to the
 * parsers of YahooStockV2, StockTick and YahooStockStats. Every exception is logged and turned
 * into the empty result, so callers see a failure only as no data. Quote calls also record in a
 * shared set which returned symbols are ETFs.
 */
package com.solnonex.uplift.stock;

import android.text.TextUtils;
import android.util.Log;

import com.solnonex.uplift.util.Network;
import com.solnonex.uplift.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Blocking calls to the quote service; call them off the main thread. Failures give an empty list
 * for quotes and charts and null for statistics.
 */
public class YahooQuerier {
    private static final String QUOTE_URL = "https://query1.finance.yahoo.com/v7/finance/quote?symbols=";
    private static final String CHART_URL = "https://query1.finance.yahoo.com/v8/finance/chart/";
    private static final String STATS_URL = "https://query1.finance.yahoo.com/v10/finance/quoteSummary/";
    private static final String STATS_MODULES = "?modules=price,defaultKeyStatistics,financialData";

    /** Symbols the quote service has reported as ETFs. */
    public static final Collection<String> ETFS = ConcurrentHashMap.newKeySet();

    private static final YahooQuerier INSTANCE = new YahooQuerier();

    public static YahooQuerier getInstance() {
        return INSTANCE;
    }

    private YahooQuerier() {}

    public List<YahooStockV2> getQuotesSynchronousV2(List<String> tickers) {
        // An empty list makes no request and returns a new list.
        if (Util.isEmpty(tickers)) {
            return new ArrayList<>();
        }
        try {
            // All tickers go in one request, joined by commas and encoded as one query value; AAPL
            // and MSFT become "AAPL,MSFT" before encoding.
            JSONObject json = Network.get().getJsonObject(QUOTE_URL + Util.urlEncode(TextUtils.join(",", tickers)));
            List<YahooStockV2> stocks = YahooStockV2.parseStocks(json);
            for (YahooStockV2 stock : stocks) {
                // The set only grows; a symbol stays in it once it has been reported as an ETF.
                if ("ETF".equals(stock.getQuoteType())) {
                    ETFS.add(stock.getSymbol());
                }
            }
            return stocks;
        } catch (Exception e) {
            Log.e("Uplift", "Couldn't fetch quotes for " + tickers, e);
            return new ArrayList<>();
        }
    }

    public List<StockTick> getChart(String ticker, StockTick.TickSpan span) {
        try {
            JSONObject json = Network.get().getJsonObject(CHART_URL + Util.urlEncode(ticker)
                    + "?range=" + span.getApiValue() + "&interval=" + span.getIntervalValue());
            return StockTick.Companion.parseNew(json);
        } catch (Exception e) {
            Log.e("Uplift", "Couldn't fetch chart for " + ticker, e);
            return new ArrayList<>();
        }
    }

    public YahooStockStats getStockStats(String symbol) {
        try {
            // A result without a price module parses to null, the same as a failed request.
            return YahooStockStats.parse(Network.get().getJsonObject(STATS_URL + Util.urlEncode(symbol) + STATS_MODULES));
        } catch (Exception e) {
            Log.e("Uplift", "Couldn't fetch statistics for " + symbol, e);
            return null;
        }
    }
}

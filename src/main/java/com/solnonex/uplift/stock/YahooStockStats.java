/*
 * Turns one quoteSummary answer into ten ratios, computed once in the constructor, and exposes
 * them as formatted strings. parse checks that the first result has a price module before the
 * private constructor runs, so price is never null there. The other two modules may be missing;
 * then raw yields NaN and every ratio that uses them is NaN. The fields are final and
 * package-visible.
 */
package com.solnonex.uplift.stock;

import com.solnonex.uplift.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fundamental ratios of one symbol, derived from the raw figures of a quoteSummary answer (modules
 * price, defaultKeyStatistics and financialData, each figure as {"raw": n}). A ratio whose figures
 * are missing or zero is NaN or infinite, which the formatters show as blank.
 */
public class YahooStockStats {
    private final String mSymbol;
    private final String mCurrency;
    final double mRevenueGrowth;
    final double mRoa;
    final double mRoe;
    final double mFcfPerShare;
    final double mForwardPe;
    final double mPb;
    final double mAssetTurnover;
    final double mLeverage;
    final double mOcfPerShare;
    final double mPeg;

    /** Returns null when the answer carries no result. */
    public static YahooStockStats parse(JSONObject json) {
        JSONObject summary = json == null ? null : json.optJSONObject("quoteSummary");
        JSONArray results = summary == null ? null : summary.optJSONArray("result");
        // Only the first result is used.
        JSONObject result = results == null ? null : results.optJSONObject(0);
        if (result == null || result.optJSONObject("price") == null) {
            return null;
        }
        return new YahooStockStats(result);
    }

    /**
     * Gives NaN when the module, the field or its raw number is missing.
     */
    private static double raw(JSONObject module, String field) {
        JSONObject value = module == null ? null : module.optJSONObject(field);
        return value == null ? Double.NaN : value.optDouble("raw", Double.NaN);
    }

    private YahooStockStats(JSONObject result) {
        JSONObject price = result.optJSONObject("price");
        JSONObject stats = result.optJSONObject("defaultKeyStatistics");
        JSONObject financials = result.optJSONObject("financialData");
        mSymbol = price.optString("symbol", "");
        // Without a currency, per-share figures are formatted as USD.
        mCurrency = price.optString("currency", "USD");

        double lastPrice = raw(price, "regularMarketPrice");
        double shares = raw(stats, "sharesOutstanding");
        double netIncome = raw(financials, "netIncome");
        double totalAssets = raw(financials, "totalAssets");
        double totalEquity = raw(financials, "totalEquity");
        // Price over trailing earnings per share, for example 30 / 2 = 15; it only feeds the PEG
        // below.
        double trailingPe = lastPrice / raw(stats, "trailingEps");

        // Growth rates come as fractions; the percent formatter takes percents.
        mRevenueGrowth = raw(financials, "revenueGrowth") * 100;
        // Net income over total assets as a percent, for example 10 / 200 * 100 = 5.
        mRoa = netIncome / totalAssets * 100;
        mRoe = netIncome / totalEquity * 100;
        mFcfPerShare = raw(financials, "freeCashflow") / shares;
        mForwardPe = lastPrice / raw(stats, "forwardEps");
        // Price over book value per share: with equity 1000 and 100 shares, book is 10 per share,
        // so a price of 50 gives 5.
        mPb = lastPrice / (totalEquity / shares);
        mAssetTurnover = raw(financials, "totalRevenue") / totalAssets;
        mLeverage = totalAssets / totalEquity;
        mOcfPerShare = raw(financials, "operatingCashflow") / shares;
        // Growth is a fraction, so it is turned into a percent first: with a trailing PE of 15 and
        // earningsGrowth 0.1, PEG is 15 / 10 = 1.5. Zero growth gives an infinite PEG.
        mPeg = trailingPe / (raw(stats, "earningsGrowth") * 100);
    }

    public String getSymbol() {
        return mSymbol;
    }

    public String getFormattedRevenueGrowth() {
        return Util.formatPercent(mRevenueGrowth);
    }

    public String getFormattedRoa() {
        return Util.formatPercent(mRoa);
    }

    public String getFormattedRoe() {
        return Util.formatPercent(mRoe);
    }

    public String getFormattedFcfPerShare() {
        // Per-share cash flows are shown as prices in the symbol's currency, while the ratios use
        // plain number formatting.
        return Util.formatStockPrice(mFcfPerShare, mCurrency);
    }

    public String getFormattedForwardPe() {
        return Util.formatDouble(mForwardPe);
    }

    public String getFormattedPb() {
        return Util.formatDouble(mPb);
    }

    public String getFormattedAssetTurnover() {
        return Util.formatDouble(mAssetTurnover);
    }

    public String getFormattedLeverage() {
        return Util.formatDouble(mLeverage);
    }

    public String getFormattedOcfPerShare() {
        return Util.formatStockPrice(mOcfPerShare, mCurrency);
    }

    public String getFormattedPeg() {
        return Util.formatDouble(mPeg);
    }
}

/*
 * Turns one quote JSON object into a stock snapshot held in final fields. Each field is read from
 * a primary key first and then from the alternate key passed as bloombergKey, through getDouble
 * and getString. The static parsers walk either a quoteResponse envelope or a plain array and
 * build one object per element through the constructor, logging elements that fail to parse. A
 * number missing under both keys becomes NaN. isValid, the derived P/E ratio, the dividend yield
 * and the formatted getters all treat NaN as absent.
 */
package com.solnonex.uplift.stock;

import android.util.Log;

import com.solnonex.uplift.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YahooStockV2 {
    /**
     * The source object as given, or an empty object when null was passed. It is returned by
     * getJson and printed by toString.
     */
    private final JSONObject mJson;
    private final double mAfterMktChange;
    private final double mAfterMktChangePercent;
    private final double mAfterMktPrice;
    private final double mPreMktChange;
    private final double mPreMktChangePercent;
    private final double mPreMktPrice;
    private final double mAskPrice;
    private final double mBeta;
    private final double mBidPrice;
    private final double mChange;
    private final String mCurrency;
    private final double mDayHigh;
    private final double mDayLow;
    private final double mDivRate;
    private final double mDivYield;
    private final double mEps;
    private final String mExchange;
    private final double mMarketCap;
    private final String mName;
    private final double mOpen;
    private final double mPeRatio;
    private final double mPercentChange;
    private final double mPreviousClose;
    private final double mPrice;
    private final String mSymbol;
    private final long mTimestamp;
    private final double mYearHigh;
    private final double mYearLow;
    private final String mQuoteType;
    private final double mVolume;
    private final double mAvgVolume;

    /**
     * Builds one stock per array element and, unlike parseStocks, does not filter with isValid. An
     * exception stops the loop but keeps the stocks built before it, so a bad third element still
     * returns the first two. The log shows at most the first 200 characters of the array text.
     */
    public static List<YahooStockV2> parseStocksFromBloomberg(JSONArray array) {
        List<YahooStockV2> stocks = new ArrayList<>();
        try {
            for(int i = 0; i < array.length(); i++) {
                stocks.add(new YahooStockV2(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            String text = Util.safeString(array);
            Log.e("Uplift", "Couldn't parse bloomberg stocks from json " + text.substring(0, Math.min(200, text.length())), e);
        }
        return stocks;
    }

    /**
     * Expects an object holding quoteResponse; without it, getJSONObject throws and the outer
     * catch returns an empty list. A result array takes priority over a single quote object, and
     * only stocks passing isValid are kept.
     */
    public static List<YahooStockV2> parseStocks(JSONObject json) {
        List<YahooStockV2> stocks = new ArrayList<>();
        try {
            JSONObject quoteResponse = json.getJSONObject("quoteResponse");
            JSONArray results = quoteResponse.optJSONArray("result");
            if (results != null) {
                for (int i = 0; i < results.length(); i++) {
                    // The per-element try lets one malformed quote be logged with its index and
                    // skipped while the remaining elements still parse.
                    try {
                        JSONObject stockJson = results.optJSONObject(i);
                        YahooStockV2 stock = new YahooStockV2(stockJson);
                        if (stock.isValid()) {
                            stocks.add(stock);
                        }
                    } catch (Exception e) {
                        String text = Util.safeString(json);
                        Log.e("Uplift", "Couldn't parse quote " + i + " from json " + text.substring(0, Math.min(200, text.length())), e);
                    }
                }
            } else if (quoteResponse.optJSONObject("quote") != null) {
                YahooStockV2 stock = new YahooStockV2(quoteResponse.optJSONObject("quote"));
                if (stock.isValid()) {
                    stocks.add(stock);
                }
            }
        } catch (Exception e) {
            String text = Util.safeString(json);
            Log.e("Uplift", "Couldn't parse stocks v2 from json " + text.substring(0, Math.min(200, text.length())), e);
        }
        return stocks;
    }

    /**
     * Builds a stub that carries only the symbol. Every numeric field is NaN, so isValid returns
     * false for the stub.
     */
    public static YahooStockV2 emptyStock(String symbol) {
        JSONObject o = new JSONObject();
        try {
            o.put("symbol", symbol);
        } catch (Exception e) {
        }
        return new YahooStockV2(o);
    }

    /**
     * Null-safe form of the instance check, for callers holding a possibly null stock.
     */
    public static boolean isValid(YahooStockV2 stock) {
        return stock != null && stock.isValid();
    }

    /**
     * NaN fails the > 0 test, so a quote without any price key is invalid, as is one priced at
     * zero or one with an empty symbol.
     */
    public boolean isValid() {
        return mPrice > 0 && !Util.isEmpty(mSymbol);
    }

    /**
     * A null argument is replaced by an empty object, so construction does not fail on null and
     * yields a stock that is not valid.
     */
    public YahooStockV2(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        mJson = json;
        // The one-argument optDouble already yields NaN for a missing or non-numeric value,
        // matching the explicit NaN defaults below.
        mAfterMktChange = json.optDouble("postMarketChange");
        mAfterMktChangePercent = json.optDouble("postMarketChangePercent", Double.NaN);

        mAfterMktPrice = json.optDouble("postMarketPrice", Double.NaN);

        mPreMktChange = json.optDouble("preMarketChange", Double.NaN);
        mPreMktChangePercent = json.optDouble("preMarketChangePercent", Double.NaN);

        mPreMktPrice = json.optDouble("preMarketPrice", Double.NaN);

        mAskPrice = json.optDouble("ask", Double.NaN);
        mBeta = json.optDouble("beta_coefficient", Double.NaN);
        mBidPrice = json.optDouble("bid", Double.NaN);

        mChange = getDouble(json, "regularMarketChange", "priceChange1Day");

        // An empty default means no quote type; the type is used just below to pick the currency.
        mQuoteType = getString(json, "quoteType", "mediaSecurityType", "");

        // USD is used when neither currency key is present.
        String currency = getString(json, "currency", "issuedCurrency", "USD");
        // Index quotes get Util.NO_CURRENCY in place of any sent or default currency, and every
        // currency-aware formatted getter passes that value on.
        if (Util.equal(mQuoteType, "INDEX")) {
            currency = Util.NO_CURRENCY;
        }
        mCurrency = currency;

        mDayHigh = getDouble(json, "regularMarketDayHigh", "highPrice");

        mDayLow = getDouble(json, "regularMarketDayLow", "lowPrice");

        mDivRate = json.optDouble("trailingAnnualDividendRate", Double.NaN);
        mDivYield = getDouble(json, "trailingAnnualDividendYield", "indicatedGrossDividendYield");

        mEps = getDouble(json, "epsTrailingTwelveMonths", "earningsPerShare");

        mExchange = getString(json, "exchange", "primaryExchange", "");

        mMarketCap = json.optDouble("marketCap", Double.NaN);

        // The feeds may send HTML-escaped names, so &amp; is turned back into &. longName is
        // preferred, with shortName used when it is empty.
        String name = json.optString("longName", "").replaceAll("&amp;", "&");
        if (Util.isEmpty(name)) {
            name = json.optString("shortName", "").replaceAll("&amp;", "&");
        }
        mName = name;

        mOpen = getDouble(json, "regularMarketOpen", "openPrice");

        mPercentChange = getDouble(json, "regularMarketChangePercent", "percentChange1Day");
        mPreviousClose = getDouble(json, "regularMarketPreviousClose", "previousClosingPriceOneTradingDayAgo");

        mPrice = getDouble(json, "regularMarketPrice", "price");

        // When neither P/E key is present, the ratio is derived as price over EPS, and only for a
        // positive EPS. Price 150 and EPS 6 give 25. An EPS of 0 or below leaves NaN, so the code
        // never divides by zero or produces a negative ratio.
        double peRatio = getDouble(json, "trailingPE", "priceEarningsRatio");
        if (Double.isNaN(peRatio)) {
            if (!Double.isNaN(mPrice) && !Double.isNaN(mEps) && mEps > 0) {
                peRatio = mPrice / mEps;
            }
        }
        mPeRatio = peRatio;

        // The symbol, taken from symbol or else from id, passes through Shim's bloombergToYahoo
        // before it is stored, so getSymbol and isValid see the mapped form.
        mSymbol = Shim.INSTANCE.bloombergToYahoo(getString(json, "symbol", "id", ""));
        // optLong returns 0 when ts is missing.
        mTimestamp = json.optLong("ts");

        mYearHigh = getDouble(json, "fiftyTwoWeekHigh", "highPrice52Week");

        mYearLow = getDouble(json, "fiftyTwoWeekLow", "lowPrice52Week");

        mVolume = getDouble(json, "regularMarketVolume", "volume");
        mAvgVolume = getDouble(json, "averageDailyVolume3Month", "averageVolume30Day");
    }

    /**
     * The alternate key is read first and becomes the default for the primary lookup. A present
     * primary key wins, a missing one yields the alternate value, and NaN results when both are
     * absent.
     */
    private double getDouble(JSONObject json, String key, String bloombergKey) {
        return json.optDouble(key, json.optDouble(bloombergKey, Double.NaN));
    }

    /**
     * Same precedence for strings: primary key, then the alternate key, then defaultValue when
     * both are missing.
     */
    private String getString(JSONObject json, String key, String bloombergKey, String defaultValue) {
        return json.optString(key, json.optString(bloombergKey, defaultValue));
    }

    /**
     * All price-like getters format with getCurrency, so an index quote is formatted with the
     * no-currency marker.
     */
    public String getFormattedPrice() {
        return Util.formatStockPrice(getPrice(), getCurrency());
    }

    public String getFormattedOpen() {
        return Util.formatStockPrice(getOpen(), getCurrency());
    }

    public String getFormattedDayHigh() {
        return Util.formatStockPrice(getDayHigh(), getCurrency());
    }

    public String getFormattedDayLow() {
        return Util.formatStockPrice(getDayLow(), getCurrency());
    }

    public String getFormattedYearHigh() {
        return Util.formatStockPrice(getYearHigh(), getCurrency());
    }

    public String getFormattedYearLow() {
        return Util.formatStockPrice(getYearLow(), getCurrency());
    }

    public String getFormattedEps() {
        return Util.formatStockPrice(getEps(), getCurrency());
    }

    public String getFormattedMarketCap() {
        return Util.formatMarketCap(getMarketCap(), getCurrency());
    }

    /**
     * P/E and beta are ratios, so they are formatted as plain numbers without a currency.
     */
    public String getFormattedPeRatio() {
        return Util.formatDouble(mPeRatio);
    }

    public String getFormattedBeta() {
        return Util.formatDouble(mBeta);
    }

    public String getFormattedAfterMktPrice() {
        return Util.formatStockPrice(getAfterMktPrice(), getCurrency());
    }

    public String getFormattedPreMktPrice() {
        return Util.formatStockPrice(getPreMktPrice(), getCurrency());
    }

    public String getFormattedPrevClose() {
        return Util.formatStockPrice(mPreviousClose, getCurrency());
    }

    /**
     * The yield is computed from dividend rate and price when both are positive. A rate of 2.0 at
     * a price of 50 gives 2.0 * 100 / 50 = 4.0, which is handed to formatPercent. Otherwise a
     * positive reported yield is used as sent. With neither, an en dash is returned.
     */
    public String getFormattedDivYield() {
        if (!Double.isNaN(mDivRate) && mDivRate > 0 && !Double.isNaN(mPrice) && mPrice > 0) {
            double calculatedDividendYield = mDivRate * 100d / mPrice;
            return Util.formatPercent(calculatedDividendYield);
        } else if (!Double.isNaN(mDivYield) && mDivYield > 0) {
            return Util.formatPercent(mDivYield);
        }
        return "\u2013";
    }

    public String getFormattedVolume() {
        return Util.formatVolume(mVolume);
    }

    public String getFormattedAvgVolume() {
        return Util.formatVolume(mAvgVolume);
    }

    /**
     * Returns the stored object itself, so changes made through it don't alter the already parsed
     * fields.
     */
    public JSONObject getJson() { return mJson; }

    public double getAfterMktChange() {
        return mAfterMktChange;
    }

    public double getPreMktChange() {
        return mPreMktChange;
    }

    public double getAfterMktChangePercent() {
        return mAfterMktChangePercent;
    }

    public double getPreMktChangePercent() {
        return mPreMktChangePercent;
    }

    public double getAfterMktPrice() {
        return mAfterMktPrice;
    }

    public double getPreMktPrice() {
        return mPreMktPrice;
    }

    public double getAskPrice() {
        return mAskPrice;
    }

    public double getBeta() {
        return mBeta;
    }

    public double getBidPrice() {
        return mBidPrice;
    }

    public double getChange() {
        return mChange;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public double getDayHigh() {
        return mDayHigh;
    }

    public double getDayLow() {
        return mDayLow;
    }

    public double getDivRate() {
        return mDivRate;
    }

    public double getDivYield() {
        return mDivYield;
    }

    public double getEps() {
        return mEps;
    }

    public String getExchange() {
        return mExchange;
    }

    public double getMarketCap() {
        return mMarketCap;
    }

    public String getName() {
        return mName;
    }

    public double getOpen() {
        return mOpen;
    }

    public double getPeRatio() {
        return mPeRatio;
    }

    public double getPercentChange() {
        return mPercentChange;
    }

    public double getPreviousClose() {
        return mPreviousClose;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getSymbol() {
        return mSymbol;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public double getYearHigh() {
        return mYearHigh;
    }

    public double getYearLow() {
        return mYearLow;
    }

    public String getQuoteType() {
        return mQuoteType;
    }

    public double getVolume() {
        return mVolume;
    }

    public double getAvgVolume() {
        return mAvgVolume;
    }

    /**
     * Includes the full source JSON, so the output can be long.
     */
    @Override public String toString() {
        return "YahooStockV2{" +
                "mJson=" + mJson +
                ", mAfterMktChange=" + mAfterMktChange +
                ", mAfterMktChangePercent=" + mAfterMktChangePercent +
                ", mAfterMktPrice=" + mAfterMktPrice +
                ", mPreMktChange=" + mPreMktChange +
                ", mPreMktChangePercent=" + mPreMktChangePercent +
                ", mPreMktPrice=" + mPreMktPrice +
                ", mAskPrice=" + mAskPrice +
                ", mBeta=" + mBeta +
                ", mBidPrice=" + mBidPrice +
                ", mChange=" + mChange +
                ", mCurrency='" + mCurrency + '\'' +
                ", mDayHigh=" + mDayHigh +
                ", mDayLow=" + mDayLow +
                ", mDivRate=" + mDivRate +
                ", mDivYield=" + mDivYield +
                ", mEps=" + mEps +
                ", mExchange='" + mExchange + '\'' +
                ", mMarketCap=" + mMarketCap +
                ", mName='" + mName + '\'' +
                ", mOpen=" + mOpen +
                ", mPeRatio=" + mPeRatio +
                ", mPercentChange=" + mPercentChange +
                ", mPreviousClose=" + mPreviousClose +
                ", mPrice=" + mPrice +
                ", mSymbol='" + mSymbol + '\'' +
                ", mTimestamp=" + mTimestamp +
                ", mYearHigh=" + mYearHigh +
                ", mYearLow=" + mYearLow +
                ", mQuoteType='" + mQuoteType + '\'' +
                ", mVolume=" + mVolume +
                ", mAvgVolume=" + mAvgVolume +
                '}';
    }
}

/*
 * Holds one price point (currency, closing price, time) and builds lists of them from two JSON
 * shapes. The first has a ticker plus a "price" array of value/dateTime objects. The second nests
 * parallel "timestamp" and close arrays under chart.result[0]. TickSpan pairs each chart range
 * string with an interval string and the date formats used for the selected marker and the axis
 * labels. Both parsers drop bad entries one at a time, and they return whatever was gathered
 * (possibly an empty list) if the outer structure cannot be read.
 */
package com.solnonex.uplift.stock

import android.util.Log
import com.solnonex.uplift.util.Util
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

/**
 * Represents a stock tick, as presented in a stock-ticker like graph or list.
 */
class StockTick(
        val currency: String,
        val close: Double,
        val timestamp: Date
) {
    /**
     * Specifies the range of data to be presented in charts.
     */
    enum class TickSpan(
            val apiValue: String,
            val intervalValue: String,
            val markerFormat: SimpleDateFormat, // Format for the selected marker data
            val axisFormat: SimpleDateFormat // Format for the per-point labels on the axis
    ) {
        /**
         * Each format is built from a pattern alone, so it uses the device's default locale for
         * names such as "EEE" and "MMM".
         */
        ONE_DAY("1d", "1m", SimpleDateFormat("h:mm a"), SimpleDateFormat("h:mm a")),
        FIVE_DAY("5d", "15m", SimpleDateFormat("EEE, MMM d h:mm a"), SimpleDateFormat("MMM d")),
        ONE_MONTH("1mo", "1d", SimpleDateFormat("EEE, MMM d"), SimpleDateFormat("MMM d")),
        THREE_MONTH("3mo", "1d", SimpleDateFormat("EEE, MMM d"), SimpleDateFormat("MMM d")),
        SIX_MONTH("6mo", "1d", SimpleDateFormat("EEE, MMM d"), SimpleDateFormat("MMM d")),
        ONE_YEAR("1y", "1d", SimpleDateFormat("MMM d, yyyy"), SimpleDateFormat("MMM yyyy")),
        FIVE_YEAR("5y", "1d", SimpleDateFormat("MMM d, yyyy"), SimpleDateFormat("MMM yyyy")),
        MAX("max", "1d", SimpleDateFormat("MMM d, yyyy"), SimpleDateFormat("yyyy"));

        companion object {
            /**
             * Empty and unrecognised values both fall back to ONE_DAY.
             */
            fun fromApiValue(apiValue: String): TickSpan {
                if (Util.isEmpty(apiValue)) {
                    return ONE_DAY
                }
                // Matching is exact and case-sensitive, so "1y" gives ONE_YEAR but "1Y" or "2y"
                // give ONE_DAY.
                return when (apiValue) {
                    ONE_DAY.apiValue -> ONE_DAY
                    ONE_YEAR.apiValue -> ONE_YEAR
                    FIVE_DAY.apiValue -> FIVE_DAY
                    FIVE_YEAR.apiValue -> FIVE_YEAR
                    ONE_MONTH.apiValue -> ONE_MONTH
                    THREE_MONTH.apiValue -> THREE_MONTH
                    SIX_MONTH.apiValue -> SIX_MONTH
                    MAX.apiValue -> MAX
                    else -> ONE_DAY
                }
            }
        }
    }

    companion object {
        /**
         * Parses stock ticks from the JSON returned by bloomberg's backend.
         */
        fun parseFromBloomberg(json: JSONObject): List<StockTick> {
            val ticks = mutableListOf<StockTick>()
            try {
                // Need the ticker for the currency
                val ticker = json.getString("ticker")
                // The currency is inferred from the ticker's suffix, so "VOD:LN" yields "GBX" and
                // every tick shares it. A missing "ticker" key throws and ends parsing with an
                // empty list.
                val currency = Shim.inferCurrencyFromBloombergTicker(ticker)

                val timeAndPriceList = json
                        .getJSONArray("price")

                // Need a for loop to iterate through all the entries
                for (i in 0..timeAndPriceList.length() - 1) {
                    // A per-entry try means an entry missing "value" or "dateTime", or whose time
                    // neither timestamp format parses, is skipped while later entries are still
                    // read.
                    try {
                        val price = timeAndPriceList
                                .getJSONObject(i)
                                .getDouble("value")
                        val time = timeAndPriceList
                                .getJSONObject(i)
                                .getString("dateTime")

                        ticks.add(StockTick(currency, price, Shim.parseBloombergTimestamp(time)))
                    } catch (ignored: Exception) {
                    }
                }
            } catch (e: Exception) {
                Log.e("Uplift", "Couldn't parse stock ticks")
            }

            return ticks
        }

        fun parseNew(json: JSONObject): List<StockTick> {
            val ticks = mutableListOf<StockTick>()
            try {
                val results = json
                        .getJSONObject("chart")
                        .getJSONArray("result")
                // Only the first result is used; any further results in the array are ignored.
                val resultsAtZero = results.getJSONObject(0)
                val timestamps = resultsAtZero.getJSONArray("timestamp")
                val quote = resultsAtZero
                        .getJSONObject("indicators")
                        .getJSONArray("quote")
                        .getJSONObject(0)
                // optString gives an empty string when "currency" is absent, so ticks can carry an
                // empty currency instead of failing.
                val currency = resultsAtZero
                        .getJSONObject("meta")
                        .optString("currency")
                for (i in 0..timestamps.length() - 1) {
                    try {
                        // The close array is index-aligned with timestamps. A JSON null close or a
                        // shorter close array throws here, which drops just that tick.
                        val price = quote.getJSONArray("close").getDouble(i)
                        // Timestamps arrive in seconds and Date takes milliseconds, so 1 becomes
                        // 1000.
                        val timestamp = timestamps.getLong(i) * 1000
                        ticks.add(StockTick(currency, price, Date(timestamp)))
                    } catch (ignored: Exception) {
                    }
                }
            } catch (e: Exception) {
                Log.e("Uplift", "Couldn't parse stock ticks")
            }
            return ticks
        }
    }
}

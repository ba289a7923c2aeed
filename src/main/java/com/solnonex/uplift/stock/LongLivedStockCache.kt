/*
 * Remembers company name and currency per ticker from valid quotes for one day, in memory and as a
 * JSON array in App.getRemember() storage. Each update or clear rewrites the whole stored array,
 * keeping only unexpired items. loadFromRemember fills the map from storage, so get returns
 * nothing for stored tickers until it has run. get does not check age, so an expired entry stays
 * readable in memory until clear runs.
 */
package com.solnonex.uplift.stock

import com.solnonex.uplift.App
import com.solnonex.uplift.util.Util

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.abs

object LongLivedStockCache {

    private const val REMEMBER_KEY = "com.uplift.LongLivedStockCache"
    private const val LIFETIME = Util.ONE_DAY_IN_MILLIS
    private val cache = LinkedHashMap<String, LongLivedItem>()

    operator fun get(ticker: String): LongLivedItem? {
        return cache[ticker]
    }

    /**
     * A null or invalid quote is ignored and storage is not rewritten.
     */
    fun update(quote: YahooStockV2?) {
        if (quote?.isValid() == true) {
            update(listOf(quote))
        }
    }

    /**
     * Each valid quote is stamped with the current time, replacing any entry for that symbol.
     * Storage is rewritten even when no quote was valid.
     */
    fun update(quotes: List<YahooStockV2>) {
        quotes.filter { it.isValid() }.forEach {
            cache[it.symbol] = LongLivedItem(System.currentTimeMillis(), it.symbol, it.name, it.currency)
        }
        syncToRemember()
    }

    fun clear() {
        cache.clear()
        syncToRemember()
    }

    /**
     * Stored entries are merged into the map, not swapping it out; expired or blank ones are
     * skipped.
     */
    fun loadFromRemember() {
        val cached = App.getRemember().getJsonArray(REMEMBER_KEY, JSONArray())
        val cleaned = mutableListOf<LongLivedItem>()
        for (i in 0 until cached.length()) {
            val item = LongLivedItem.fromJson(cached.optJSONObject(i))
            if (item.isValid()) cleaned.add(item)
        }
        cleaned.forEach {
            cache[it.ticker] = it
        }
    }

    private fun syncToRemember() {
        val json = JSONArray()
        cache.values.filter { it.isValid() }.forEach { json.put(it.toJson()) }
        App.getRemember().putJsonArray(REMEMBER_KEY, json)
    }

    class LongLivedItem(val createdAt: Long, val ticker: String, val companyName: String, val currency: String) {
        fun toJson(): JSONObject {
            val json = JSONObject()
            json.put("created_at", createdAt)
            json.put("ticker", ticker)
            json.put("company_name", companyName)
            json.put("currency", currency)
            return json
        }

        fun isValid() = createdAt > 0L && ticker.isNotBlank() && !isExpired()
        /**
         * abs also expires items stamped in the future: one dated 25 hours ahead is over the
         * one-day LIFETIME.
         */
        private fun isExpired() = abs(System.currentTimeMillis() - createdAt) > LIFETIME

        companion object {
            /**
             * A null object or missing fields give createdAt 0 and blank strings, which isValid
             * rejects.
             */
            fun fromJson(json: JSONObject?): LongLivedItem {
                return LongLivedItem(
                    json?.optLong("created_at", 0) ?: 0,
                    json?.optString("ticker", "") ?: "",
                    json?.optString("company_name", "") ?: "",
                    json?.optString("currency", "") ?: "",
                )
            }
        }
    }

}

/*
 * Fetches story news for Yahoo tickers from the Yahoo mobile newsfeed endpoint and parses the
 * reply with NewsItem. Everything happens synchronously on the calling thread, and any failure
 * yields an empty list.
 */
package com.solnonex.uplift.com.solnonex.uplift.news

import android.util.Log
import com.solnonex.uplift.news.NewsItem
import com.solnonex.uplift.util.Network
import com.solnonex.uplift.util.Util

object YahooNews {

	private fun getNewsQueryUrlV2(yahooTickers: List<String>): String {
		val filteredYahooTickers = yahooTickers.filterNotNull()
		if (filteredYahooTickers.isEmpty()) { return "" }

		// Tickers are joined with "%2C", a URL-encoded comma, so ["AAPL","MSFT"] becomes
		// category=AAPL%2CMSFT. The tickers themselves are inserted without encoding.
		return "https://finance.mobile.yahoo.com/dp/v2/newsfeed?" +
				"region=US&lang=en-US" +
				"&category=" + filteredYahooTickers.joinToString("%2C") +
				"&types=story"
	}


	fun getNewsFromYahooSynchronousV2(yahooTickers: List<String>, howMany: Int): List<NewsItem> {
		val filtered = yahooTickers.filterNotNull()
		if (filtered.isEmpty()) { return listOf() }
		val url = getNewsQueryUrlV2(filtered)
		if (Util.isEmpty(url)) { return listOf() }

		Util.logDebug("Requesting yahoo news for tickers $filtered")
		// Every exception, whether from the network or from parsing, results in an empty list
		// rather than being passed on to the caller.
		try {
			val json = Network.get().getJsonObject(url)
			return NewsItem.parseFromYahooV2(json)
		} catch (ex: Exception) {
			Log.e("Uplift", "Couldn't fetch news")
			Util.logDebug("Couldn't fetch news", ex)
			return listOf()
		}
	}

}

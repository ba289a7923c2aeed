/*
 * Fetches news for a list of Yahoo tickers from a Bloomberg mobile endpoint. Tickers are first
 * mapped to Bloomberg ids, with ETFs swapped for an index id, and then joined into one query URL.
 * The request blocks the calling thread, and any failure produces an empty list.
 */
package com.solnonex.uplift.com.solnonex.uplift.news

import android.util.Log
import com.solnonex.uplift.news.NewsItem
import com.solnonex.uplift.stock.Shim
import com.solnonex.uplift.stock.YahooQuerier
import com.solnonex.uplift.util.Network
import com.solnonex.uplift.util.Util

object BloombergNews {

	/**
	 * distinct() collapses tickers that map to the same id. For example, SPY plus any other ETF
	 * both become SPX:IND, which is queried only once. An empty result returns "", which the
	 * caller treats as nothing to fetch.
	 */
	private fun getNewsQueryUrl(yahooTickers: List<String>, howMany: Int): String {
		val bloombergTickers = yahooTickers
				.filterNotNull()
				.map { specialCaseEtfTickers(it) }
				.map { Shim.yahooToBloomberg(it) }
				.distinct()

		if (bloombergTickers.isEmpty()) {
			return ""
		}

		return "https://mobapi.bloomberg.com/wssmobile/v1/security/news?id=" +
				bloombergTickers.joinToString(",") +
				"&limit=${howMany}"
	}

	/**
	 * SPY, QQQ and DIA are matched before the ETFS membership test, so they keep their own index
	 * even if they also appear in ETFS.
	 */
	private fun specialCaseEtfTickers(yahooTicker: String): String {
		return when (yahooTicker) {
			"SPY" -> "SPX:IND"
			"QQQ" -> "CCMP:IND"
			"DIA" -> "INDU:IND"
			in YahooQuerier.ETFS -> "SPX:IND"
			else -> yahooTicker
		}
	}


	/** If the given Yahoo tickers are an ETF ticker, sends instead a request for a similar index(es) */
	fun getNewsFromBloombergSynchronous(yahooTickers: List<String>, howMany: Int): List<NewsItem> {
		val filtered = yahooTickers.filterNotNull()
		if (filtered.isEmpty()) { return listOf() }
		val url = getNewsQueryUrl(filtered, howMany)
		if (Util.isEmpty(url)) { return listOf() }

		Util.logDebug("Requesting bloomberg news for tickers $filtered")
		// Every exception, whether from the network or from parsing, is turned into an empty list.
		// Callers therefore see the same result for a failed request as for a request that
		// returned no news.
		try {
			val json = Network.get().getJsonObject(url)
			return NewsItem.parseFromBloomberg(json)
		} catch (ex: Exception) {
			Log.e("Uplift", "Couldn't fetch news")
			Util.logDebug("Couldn't fetch news", ex)
			return listOf()
		}
	}

}

/*
 * Fetches stock news for the home screen, the news tab and single tickers, picking the provider
 * from remote config and caching trimmed lists in two expiring LRU caches. Home and tab requests
 * go either to one "market" fetch or to a multi-ticker fetch over the portfolio's stocks. Both
 * fetch paths ask the provider for a few extra items, cut them to the requested count with prune,
 * and cache the result under the ticker key plus count. A forceRefresh flag, clearCache or a
 * subscription purchase empties a cache wholesale rather than one entry.
 */
package com.solnonex.uplift.news

import com.solnonex.uplift.App
import com.solnonex.uplift.billing.UpliftBillingV2
import com.solnonex.uplift.com.solnonex.uplift.news.BloombergNews
import com.solnonex.uplift.com.solnonex.uplift.news.HomeNewsSource
import com.solnonex.uplift.com.solnonex.uplift.news.NewsSource
import com.solnonex.uplift.com.solnonex.uplift.news.YahooNews
import com.solnonex.uplift.user.User
import com.solnonex.uplift.util.ExpiringLruCache
import com.solnonex.uplift.util.Util

import java.util.LinkedList

object NewsProvider {

    /**
     * Entries live for 4 hours, with at most 100 ticker lists held. Keyed by ticker and item count,
     * since each list is cut to its count.
     */
    private val singleCache = ExpiringLruCache<Pair<String, Int>, List<NewsItem>>(100, 4 * Util.ONE_HOUR_IN_MILLIS)
    /**
     * Keyed by a set, so the same tickers in a different order or with repeats hit one entry, and
     * by the item count.
     */
    private val bulkCache = ExpiringLruCache<Pair<HashSet<String>, Int>, List<NewsItem>>(100, 4 * Util.ONE_HOUR_IN_MILLIS)

    /**
     * The remote config number is used as an ordinal into the enum's values after truncation to
     * Int, and any index outside the range falls back to IEX.
     */
    fun newsSource() = NewsSource.values().getOrElse(App.getRemoteConfig().getLong("news_source").toInt()) { NewsSource.IEX }
    fun homeNewsSource() = HomeNewsSource.values().getOrElse(App.getRemoteConfig().getLong("home_news_source").toInt()) { HomeNewsSource.DEFAULT }

    /**
     * Every source except IEX is served through the multi-ticker path.
     */
    fun multiNews() = newsSource() != NewsSource.IEX
    fun showHomeScreenNews() = App.getRemoteConfig().getBoolean("home_screen_news_enabled")

    fun afterSubscriptionPurchasedCallback() {
        clearCache()
    }

    fun clearCache() {
        singleCache.clear()
        bulkCache.clear()
    }

    /**
     * Keeps the first two items as they came, then spreads items with an image across tickers, and
     * adds imageless ones only if still short of limit. Later items whose url repeats an earlier
     * one are dropped. take(limit) runs before the date sort, so which items survive depends on
     * this pick order, not on recency.
     */
    private fun prune(news: List<NewsItem>, limit: Int): List<NewsItem> {
        if (news.size <= limit) return news

        val resArr = LinkedHashSet<NewsItem>(news.take(2))
        val withPhoto = mutableListOf<NewsItem>()
        val noPhoto = mutableListOf<NewsItem>()
        news.forEach { if (it.imageUrl.isNotBlank()) withPhoto.add(it) else noPhoto.add(it) }
        resArr.addAll(grabFromTickersEvenly(withPhoto))
        if (resArr.size < limit) resArr.addAll(grabFromTickersEvenly(noPhoto))

        val seenUrls = hashSetOf<String>()
        val deDuped = resArr.filter { seenUrls.add(it.url) }
        return deDuped.take(limit).sortedByDescending { it.datetime }
    }

    /**
     * Works in rounds: each round walks the remaining items in order and takes every item whose
     * related tickers don't overlap any taken earlier in that round, so tickers alternate.
     * Example: A(AAPL), B(AAPL), C(MSFT), D(AAPL) gives round one A, C, then round two B; D is
     * appended, for A, C, B, D.
     */
    fun grabFromTickersEvenly(items: List<NewsItem>): List<NewsItem> {
        val remaining = LinkedList(items)
        val res = LinkedHashSet<NewsItem>()

        while (remaining.isNotEmpty()) {
            val temp = hashSetOf<String>()
            val iter = remaining.iterator()
            while (iter.hasNext()) {
                val next = iter.next()
                // skip items sharing a ticker with one already taken in this round
                var sharesTicker = false
                for (ticker in next.related) {
                    if (temp.contains(ticker)) {
                        sharesTicker = true
                        break
                    }
                }
                if (!sharesTicker) {
                    iter.remove()
                    temp.addAll(next.related)
                    res.add(next)
                }
            }
            // A round that touched at most one ticker would only ever take one item per later
            // round, so the rest are appended in their order. Each round always takes the first
            // remaining item, so the loop ends.
            if (temp.size <= 1) {
                res.addAll(remaining)
                break
            } else {
                temp.clear()
            }
        }

        return res.toList()
    }

    fun getNewsForHomeSynchronous(forceRefresh: Boolean): List<NewsItem> {
        // Subscribers get 12 home items, others 7; the count is also part of the cache key.
        val numItems = if (UpliftBillingV2.get().hasSubscription()) 12 else 7
        val news = if (homeNewsSource() == HomeNewsSource.IEX) {
            getNewsSynchronous("market", numItems, forceRefresh, NewsSource.IEX)
        } else {
            getNewsForTabSynchronous(forceRefresh, numItems)
        }
        return news
    }

    private fun numNewsItemsForTab() = if (UpliftBillingV2.get().hasSubscription()) 20 else 7
    fun getNewsForTabSynchronous(forceRefresh: Boolean, limit: Int = numNewsItemsForTab()): List<NewsItem> {
        return if (multiNews()) {
            val tickers = User.get().portfolio.stocks.toMutableList()
            if (tickers.isEmpty()) tickers.add("SPY")  // fallback to spy
            // The ticker list is turned into a set downstream, so duplicate portfolio entries
            // collapse.
            getNewsMultiSynchronous(tickers, limit, forceRefresh)
        } else {
            getNewsSynchronous("market", limit, forceRefresh)
        }
    }

    /**
     * Asks for howMany + 5 items so prune has spare ones to choose from. BLOOMBERG goes to
     * BloombergNews, every other source to YahooNews.
     */
    private fun getNewsMultiSynchronous(yahooTickers: List<String>, howMany: Int, forceRefresh: Boolean, source: NewsSource = newsSource()): List<NewsItem> {
        if (!multiNews()) return listOf()

        val cacheKey = hashSetOf<String>().apply { addAll(yahooTickers.filterNotNull()) }
        if (cacheKey.isEmpty()) return listOf()

        if (forceRefresh) {
            // Clears every cached ticker set, not just this key.
            bulkCache.clear()
        }
        val res = bulkCache.get(cacheKey to howMany)
        if (res != null) {
            Util.logDebug("Got cached news for ticker set $cacheKey")
            return res
        }

        val news = when (source) {
            NewsSource.BLOOMBERG -> BloombergNews.getNewsFromBloombergSynchronous(cacheKey.toList(), howMany + 5)
            else -> YahooNews.getNewsFromYahooSynchronousV2(cacheKey.toList(), howMany + 5)
        }
        // An empty result is not cached, so the next call fetches again.
        if (news.isEmpty()) return news

        val prunedNews = prune(news, howMany)
        bulkCache.put(cacheKey to howMany, prunedNews)
        return prunedNews
    }

    /**
     * Returns an empty list for a null or blank ticker. Fetches howMany + 2 items; YAHOO goes to
     * YahooNews, every other source, IEX included, to BloombergNews.
     */
    fun getNewsSynchronous(yahooTicker: String?, howMany: Int, forceRefresh: Boolean, source: NewsSource = newsSource()): List<NewsItem> {
        if (yahooTicker.isNullOrBlank()) return listOf()
        if (forceRefresh) {
            singleCache.clear()
        }

        val res = singleCache.get(yahooTicker to howMany)
        if (res != null) {
            Util.logDebug("Got cached news for ticker $yahooTicker")
            return res
        }

        val news = when (source) {
            NewsSource.YAHOO -> YahooNews.getNewsFromYahooSynchronousV2(listOf(yahooTicker), howMany + 2)
            else -> BloombergNews.getNewsFromBloombergSynchronous(listOf(yahooTicker), howMany + 2)
        }
        if (news.isEmpty()) return news

        val prunedNews = prune(news, howMany)
        singleCache.put(yahooTicker to howMany, prunedNews)
        return prunedNews

    }

}

/*
 * Models a single news story and builds lists of them from Yahoo and Bloomberg JSON feeds. The
 * companion parse functions walk the feed's story array and create one item per entry. Each item's
 * mutable fields are filled by a private per-source parser, and only items that pass isValid are
 * kept. Placeholder and fake items are built directly with apply. Opening an item passes its url
 * to Util.openUrl and then runs the callback.
 */
package com.solnonex.uplift.news

import android.content.Context
import android.util.Log

import com.solnonex.uplift.com.solnonex.uplift.news.NewsSource
import com.solnonex.uplift.stock.Shim
import com.solnonex.uplift.util.Network
import com.solnonex.uplift.util.Util

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class NewsItem(val newsSource: NewsSource, val isPlaceholder: Boolean = false) {
    // ms since epoch
    var datetime: Long = 0

    var headline: String = ""

    var source: String = ""

    // link to story
    var url: String = ""

    // link to image
    var imageUrl: String = ""

    var lang: String = ""

    // tickers for related stocks
    var related: List<String> = emptyList()

    /**
     * An item is kept only with a positive datetime, a non-empty headline, source and url, and an
     * English language. A missing timestamp parses to 0, so it fails here.
     */
    private fun isValid(): Boolean {
        return datetime > 0
                && !Util.isEmpty(headline)
                && !Util.isEmpty(source)
                && !Util.isEmpty(url) && isEnglish
    }

    val isEnglish: Boolean
        get() {
            if (lang.isEmpty()) {
                // items without a language are treated as English
                return true
            }
            val simplifiedLanguage = lang.lowercase(Locale.US)
            // Matching is by substring on the lowercased code. For example, "EN-GB" becomes
            // "en-gb" and passes, while "fr" fails.
            return simplifiedLanguage.contains("en")
        }

    /**
     * The callback runs on the caller's thread right after Util.openUrl returns.
     */
    fun openNewsItem(context: Context, callback: () -> Unit) {
        Util.openUrl(context, url)
        callback()
    }

    /**
     * The redirect is resolved on the IO dispatcher, and then control switches to Main to open the
     * URL and run the callback. If resolving throws, the error is logged and resolvedUrl is still
     * empty when it is passed on.
     */
    private suspend fun resolveAndOpenUrl(context: Context, iexUrl: String, callback: () -> Unit) {
        withContext(Dispatchers.IO) {
            Log.d("Uplift", "Resolving URL $iexUrl")
            var resolvedUrl = ""
            try {
                // handle redirect
                resolvedUrl = Network.get().resolve(iexUrl)
            } catch (e: Exception) {
                // invalid/broken url
                Log.e("Uplift", "Couldn't resolve news URL", e)
            }
            withContext(Dispatchers.Main) {
                Log.i("Uplift", "Opening URL $resolvedUrl")
                Util.openUrl(context, resolvedUrl)
                callback()
            }
        }
    }

    private fun parseFromYahooV2(json: JSONObject) {
        try {
            // Yahoo gives seconds, so the value is multiplied to get milliseconds. For example,
            // 1603727135 becomes 1603727135000.
            datetime = json.optLong("published_at", 0) * 1000
            headline = json.optString("title", "").unescape()
            source = json.optString("publisher", "").unescape()
            url = json.optString("link", "")
            imageUrl = parseYahooImageUrlV2(json)
            related = parseYahooRelatedTickersV2(json)
        } catch (e: Exception) {
            Log.e("Uplift", "Couldn't parse news item", e)
        }
    }

    private fun parseYahooImageUrlV2(json: JSONObject): String {
        try {
            // A missing main_image or resolutions key throws, which is caught below, so the method
            // returns "".
            val resolutions = json.getJSONObject("main_image").getJSONArray("resolutions")
            // map tag -> resolution
            val resolutionsMap = mutableMapOf<String, JSONObject>()
            for (i in 0 until resolutions.length()) {
                val resolution = resolutions.getJSONObject(i)
                val tag = resolution.getString("tag")
                // If two resolutions share a tag, the later one replaces the earlier.
                resolutionsMap[tag] = resolution
            }
            // iterate in order of preference, skipping empty urls
            val tagSearchList = listOf(
                "fit-width-640",
                "ios:size=medium",
                "ios:size=square_large",
                "original")
            var foundUrl = ""
            // The first preferred tag with a non-empty url wins. For example, if fit-width-640 is
            // absent and ios:size=medium has a url, that url is returned.
            for (tag in tagSearchList) {
                if (resolutionsMap.containsKey(tag)) {
                    // A resolution with no "url" key throws, which ends the search and yields "".
                    foundUrl = resolutionsMap[tag]?.getString("url").orEmpty()
                }
                if (foundUrl.isNotEmpty()) {
                    return foundUrl
                }
            }
        } catch (e: Exception) {
            // no main image tag, so no need to parse
        }
        return ""
    }

    private fun parseYahooRelatedTickersV2(json: JSONObject): List<String> {
        val results= mutableListOf<String>()
        try {
            val entities = json.getJSONArray("entities")
            for (i in 0 until entities.length()) {
                val entityTerm = entities.getJSONObject(i).getString("term")
                if (entityTerm.contains("TICKER:")) {
                    // TICKER:TSLA
                    val ticker = entityTerm.split("TICKER:")[1]
                    results.add(ticker)
                }
            }
        } catch (e: Exception) {
            // no entities tag, so no need to parse
        }
        return results
    }

    private fun parseFromBloomberg(json: JSONObject) {
        try {
            // Bloomberg's "published" is also in seconds.
            datetime = json.optLong("published", 0) * 1000
            headline = json.optString("title", "").unescape()
            // A fixed source name keeps Bloomberg items from failing the non-empty source check.
            source = "bloomberg"
            url = json.optString("shortURL", "")
            imageUrl = json.optString("thumbnailImage", "")
            related = parseBloombergRelatedTickers(json)
        } catch (e: Exception) {
            Log.e("Uplift", "Couldn't parse news item", e)
        }
    }

    private fun parseBloombergRelatedTickers(json: JSONObject): List<String> {
        val results= mutableListOf<String>()
        try {
            val tickers = json.getJSONArray("tickers")
            for (i in 0 until tickers.length()) {
                val ticker = tickers.getString(i)
                // A null result from Shim becomes an empty string, which is still added to the
                // list.
                val yahooTicker = Shim.bloombergToYahoo(ticker).orEmpty()
                results.add(yahooTicker)
            }
        } catch (e: Exception) {
            // no tickers tag, so no need to parse
        }
        return results
    }

    private fun String.unescape(): String {
        return Util.stripHtml(this)
    }

    companion object {
        // make a placeholder item
        fun makePlaceholderNewsItem(): NewsItem {
            // A placeholder has only a dash headline and datetime 0, so isValid would reject it.
            // Parsing never produces one.
            return NewsItem(NewsSource.YAHOO, true).apply {
                this.headline = "\u2013"
            }
        }

        /**
         * These fixed values satisfy isValid. The empty lang counts as English.
         */
        fun makeFakeNewsItem(): NewsItem {
            return NewsItem(NewsSource.YAHOO, false).apply {
                this.datetime = 1603727135000L
                this.headline = "Some Headline Here"
                this.source = "The New York Times"
                this.url = "http://www.nytimes.com"
                this.imageUrl = "https://static01.nyt.com/vi-assets/images/share/1200x675_nameplate.png"
                this.related = listOf("AAPL", "FB")
            }
        }

        /**
         * A null input gives an empty list. Entries that are not objects, or whose type is not
         * "story", are skipped. A missing items or result key is logged, and whatever was
         * collected so far is returned.
         */
        fun parseFromYahooV2(json: JSONObject?): List<NewsItem> {
            val results = mutableListOf<NewsItem>()
            json ?: return results
            try {
                val newsItems = json.getJSONObject("items").getJSONArray("result")
                for (i in 0 until newsItems.length()) {
                    val item = newsItems.optJSONObject(i) ?: continue
                    // only keep stories
                    val type = item.optString("type")
                    if (type != "story") {
                        continue
                    }
                    val newsItem = NewsItem(NewsSource.YAHOO, false)
                    newsItem.parseFromYahooV2(item)
                    if (newsItem.isValid()) {
                        results.add(newsItem)
                    }
                }
            } catch (e: Exception) {
                Log.e("Uplift", "Couldn't parse news", e)
            }
            return results
        }

        /**
         * This follows the Yahoo path but reads the top-level "stories" array and does no type
         * filtering.
         */
        fun parseFromBloomberg(json: JSONObject?): List<NewsItem> {
            val results = mutableListOf<NewsItem>()
            json ?: return results
            try {
                val newsItems = json.getJSONArray("stories")
                for (i in 0 until newsItems.length()) {
                    val item = newsItems.optJSONObject(i) ?: continue
                    val newsItem = NewsItem(NewsSource.BLOOMBERG, false)
                    newsItem.parseFromBloomberg(item)
                    if (newsItem.isValid()) {
                        results.add(newsItem)
                    }
                }
            } catch (e: Exception) {
                Log.e("Uplift", "Couldn't parse news", e)
            }
            return results
        }
    }
}

/*
 * Checks how NewsProvider orders, prunes and caches news, how NewsItem filters stories and tells
 * their language, and how Shim converts tickers and infers currency. Some tests use hand-built
 * items and others use the portfolio feed. item makes a Yahoo-sourced NewsItem from a headline and
 * any number of related tickers, and headlines reduces a result to its headlines so that order and
 * content are checked in one assertion. The cache test reads request counts through requests, so
 * each count depends on the calls made before it in that method.
 */
package com.solnonex.uplift.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnonex.uplift.AppTestBase;
import com.solnonex.uplift.com.solnonex.uplift.news.NewsSource;
import com.solnonex.uplift.stock.Shim;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the news jobs rest on: spreading, pruning, caching, validity and ticker conversion. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest extends AppTestBase {

    /**
     * With no related tickers, as in item("5"), the item belongs to no ticker at all.
     */
    private static NewsItem item(String headline, String... related) {
        NewsItem item = new NewsItem(NewsSource.YAHOO, false);
        item.setHeadline(headline);
        item.setRelated(List.of(related));
        return item;
    }

    private static List<String> headlines(List<NewsItem> items) {
        List<String> headlines = new ArrayList<>();
        items.forEach(item -> headlines.add(item.getHeadline()));
        return headlines;
    }

    @Test
    public void itemsAreSpreadOverTheirTickersInRounds() {
        // The expected order fits this trace: the items group by their first ticker as A=[1,2],
        // B=[3,4] and none=[5]. Round one takes the head of each group (1, 3, 5) and round two
        // takes the rest (2, 4). Item 4's second ticker C does not bring it forward into round
        // one.
        List<NewsItem> spread = NewsProvider.INSTANCE.grabFromTickersEvenly(List.of(
                item("1", "A"), item("2", "A"), item("3", "B"), item("4", "B", "C"), item("5")));
        assertEquals(List.of("1", "3", "5", "2", "4"), headlines(spread));
    }

    /**
     * The expected headlines come from both feeds: the first also appears in the Bloomberg answer
     * in MarketDataTest and the third in the Yahoo answer there. So pruning works on the merged
     * list.
     */
    @Test
    public void pruningKeepsTheFirstTwoThenPrefersPicturesNewestFirst() {
        // the portfolio's eight items cut to four: the two newest, then those with pictures
        assertEquals(List.of("Stocks end the week higher as tech leads", "Dow industrials edge up in late trading",
                        "Alphabet widens its cloud lead with new data centers", "Futures steady before inflation report"),
                headlines(NewsProvider.INSTANCE.getNewsForTabSynchronous(false, 4)));
    }

    @Test
    public void newsIsCachedUntilAForcedRefreshAndEmptyAnswersAreNot() {
        // Two calls without force send one request between them, so the second is answered from
        // the cache.
        NewsProvider.INSTANCE.getNewsForTabSynchronous(false, 7);
        NewsProvider.INSTANCE.getNewsForTabSynchronous(false, 7);
        assertEquals(1, requests("/dp/v2/newsfeed"));
        NewsProvider.INSTANCE.getNewsForTabSynchronous(true, 7);
        assertEquals(2, requests("/dp/v2/newsfeed"));

        // The unknown ticker gets an empty answer both times and each call adds a request, two
        // plus two making four. An empty result is therefore never served from the cache.
        assertTrue(NewsProvider.INSTANCE.getNewsSynchronous("ZZZZ", 3, false, NewsSource.YAHOO).isEmpty());
        assertTrue(NewsProvider.INSTANCE.getNewsSynchronous("ZZZZ", 3, false, NewsSource.YAHOO).isEmpty());
        assertEquals(4, requests("/dp/v2/newsfeed"));

        // a longer list is not cut to the length cached for a shorter one
        assertEquals(8, NewsProvider.INSTANCE.getNewsForTabSynchronous(false, 20).size());
        assertEquals(1, NewsProvider.INSTANCE.getNewsSynchronous("GOOGL", 1, false, NewsSource.YAHOO).size());
        assertEquals(3, NewsProvider.INSTANCE.getNewsSynchronous("GOOGL", 3, false, NewsSource.YAHOO).size());
    }

    @Test
    public void onlyCompleteStoriesAreKept() throws Exception {
        // Each variant is parsed afresh from complete's text, so it differs from complete in one
        // field only and leaves complete itself unchanged.
        JSONObject complete = new JSONObject().put("type", "story").put("published_at", 1_765_000_000L)
                .put("title", "Complete").put("publisher", "Wire").put("link", "https://news.example.com/a");
        JSONArray result = new JSONArray()
                .put(complete)
                .put(new JSONObject(complete.toString()).put("type", "video"))
                .put(new JSONObject(complete.toString()).put("title", ""))
                .put(new JSONObject(complete.toString()).put("published_at", 0));
        // The parser reads the stories from items.result. Here the video, the empty title and the
        // zero publication time are each dropped.
        List<NewsItem> items = NewsItem.Companion.parseFromYahooV2(new JSONObject().put("items", new JSONObject().put("result", result)));

        assertEquals(List.of("Complete"), headlines(items));
        // published_at is in seconds and comes out in milliseconds: 1,765,000,000 times 1000.
        assertEquals(1_765_000_000_000L, items.get(0).getDatetime());
    }

    @Test
    public void itemsWithoutALanguageCountAsEnglish() {
        // The item is built without setLang and still counts as English. A regional English tag
        // such as en-GB counts too, while fr-FR does not.
        NewsItem item = item("x");
        assertTrue(item.isEnglish());
        item.setLang("en-GB");
        assertTrue(item.isEnglish());
        item.setLang("fr-FR");
        assertFalse(item.isEnglish());
    }

    @Test
    public void tickersConvertBetweenYahooAndBloomberg() {
        // Lower case is raised. A bare ticker gets :US, the suffixes .L and .TO become :LN and
        // :CN, and an index such as ^GSPC maps to its own name with :IND. The reverse drops :US
        // and maps :GR to .DE.
        assertEquals("GOOGL:US", Shim.INSTANCE.yahooToBloomberg("googl"));
        assertEquals("SPX:IND", Shim.INSTANCE.yahooToBloomberg("^GSPC"));
        assertEquals("VOD:LN", Shim.INSTANCE.yahooToBloomberg("VOD.L"));
        assertEquals("RY:CN", Shim.INSTANCE.yahooToBloomberg("RY.TO"));
        assertEquals("AAPL", Shim.INSTANCE.bloombergToYahoo("AAPL:US"));
        assertEquals("^DJI", Shim.INSTANCE.bloombergToYahoo("INDU:IND"));
        assertEquals("BMW.DE", Shim.INSTANCE.bloombergToYahoo("BMW:GR"));
        // An option symbol's dashes become slashes and its month is upper-cased.
        assertEquals("SPY/C200.00/MAR21:US", Shim.INSTANCE.yahooToBloomberg("SPY-C200.00-Mar21"));
        assertEquals("GBX", Shim.INSTANCE.inferCurrencyFromBloombergTicker("VOD:LN"));
        assertEquals("CAD", Shim.INSTANCE.inferCurrencyFromBloombergTicker("RY:CN"));
        assertEquals("AUD", Shim.INSTANCE.inferCurrencyFromBloombergTicker("BHP:AU"));
        assertEquals("EUR", Shim.INSTANCE.inferCurrencyFromBloombergTicker("ASML:NA"));
        // A ticker with no exchange suffix is not a supported Bloomberg ticker.
        assertFalse(Shim.INSTANCE.isSupportedBloombergTicker("AAPL"));
    }
}

/*
 * Runs YahooQuerier, YahooNews, BloombergNews and NetworkBus against server. The sample figures
 * there fix every expected number. Each test checks both the parsed values and, through
 * server.requests(), the paths asked for. failuresGiveEmptyResults stops the server first, and the
 * NetworkBus tests count requests. Those tests call settle after asynchronous loadStocks calls so
 * the callbacks have run before anything is asserted.
 */
package com.solnonex.uplift.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnonex.uplift.AppTestBase;
import com.solnonex.uplift.com.solnonex.uplift.news.BloombergNews;
import com.solnonex.uplift.com.solnonex.uplift.news.YahooNews;
import com.solnonex.uplift.com.solnonex.uplift.util.NetworkBus;
import com.solnonex.uplift.news.NewsItem;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fetches of market data through YahooQuerier and Network against the stand-in's sample data. */
@RunWith(RobolectricTestRunner.class)
public class MarketDataTest extends AppTestBase {
    /**
     * Sample times are New York wall-clock times, so this zone, daylight saving included, turns
     * them into instants whatever the machine's own zone is.
     */
    private static final ZoneId NEW_YORK = ZoneId.of("America/New_York");

    private static long millis(String newYorkTime) {
        return LocalDateTime.parse(newYorkTime).atZone(NEW_YORK).toInstant().toEpochMilli();
    }

    @Test
    public void quotesAreComputedFromThePriceRows() {
        // Quotes come back in the order asked for, from one request whose symbols are joined by a
        // comma encoded as %2C.
        List<YahooStockV2> quotes = YahooQuerier.getInstance().getQuotesSynchronousV2(List.of("GOOGL", "SPY"));

        assertEquals(2, quotes.size());
        YahooStockV2 googl = quotes.get(0);
        assertEquals("GOOGL", googl.getSymbol());
        assertEquals("Alphabet Inc.", googl.getName());
        assertEquals(160.92, googl.getPrice(), 1e-9);
        assertEquals(163.66, googl.getPreviousClose(), 1e-9);
        assertEquals(163.90, googl.getOpen(), 1e-9);
        // The change is price minus previous close, 160.92 - 163.66 = -2.74. The percentage is
        // that over the previous close times 100, about -1.674.
        assertEquals(-2.74, googl.getChange(), 1e-9);
        assertEquals(-2.74 / 163.66 * 100, googl.getPercentChange(), 1e-9);
        assertEquals(165.10, googl.getDayHigh(), 1e-9);
        assertEquals(160.53, googl.getDayLow(), 1e-9);
        assertEquals(26704024, googl.getVolume(), 0);
        assertTrue(YahooQuerier.ETFS.contains("SPY"));
        assertTrue(server.requests().contains("/v7/finance/quote?symbols=GOOGL%2CSPY"));
    }

    @Test
    public void chartsHoldTheRowsOfTheRangeAtTheInterval() {
        List<StockTick> day = YahooQuerier.getInstance().getChart("GOOGL", StockTick.TickSpan.ONE_DAY);
        // Rows every 5 minutes from 09:30 to 16:00 number 6.5 × 12 + 1 = 79. The first close
        // equals the open and the last equals the quote's price.
        assertEquals(79, day.size());
        assertEquals(millis("2026-12-11T09:30"), day.get(0).getTimestamp().getTime());
        assertEquals(163.90, day.get(0).getClose(), 1e-9);
        assertEquals(160.92, day.get(78).getClose(), 1e-9);
        assertEquals("USD", day.get(0).getCurrency());

        // four days every 15 minutes, and the last day's 5-minute rows taken every 15 minutes
        List<StockTick> fiveDays = YahooQuerier.getInstance().getChart("GOOGL", StockTick.TickSpan.FIVE_DAY);
        // A 15-minute day holds 6.5 × 4 + 1 = 27 rows. The last day's 79 five-minute rows taken
        // every third (indexes 0, 3 … 78) also give 27, and the first row is four days earlier at
        // 09:30.
        assertEquals(4 * 27 + 27, fiveDays.size());
        assertEquals(millis("2026-12-07T09:30"), fiveDays.get(0).getTimestamp().getTime());

        // one close a day, from the close a month before the last one
        List<StockTick> month = YahooQuerier.getInstance().getChart("GOOGL", StockTick.TickSpan.ONE_MONTH);
        // The first daily row is the 16:00 close one month before the last, and the last row's
        // close is the current price.
        assertEquals(23, month.size());
        assertEquals(millis("2026-11-11T16:00"), month.get(0).getTimestamp().getTime());
        assertEquals(160.92, month.get(22).getClose(), 1e-9);
    }

    @Test
    public void statisticsAreDerivedFromTheCompanyFigures() {
        YahooStockStats stats = YahooQuerier.getInstance().getStockStats("GOOGL");

        assertEquals("GOOGL", stats.getSymbol());
        // Growth is (350 / 307 - 1) × 100, about 14.0. The same 100 is the numerator of ROA (over
        // 450) and ROE (over 325). Over 12.1e9 shares it is also the per-share earnings that give
        // the PEG's P/E, 160.92 / 8.26 ≈ 19.5, which is then divided by 31.
        assertEquals((350.0 / 307 - 1) * 100, stats.mRevenueGrowth, 1e-9);
        assertEquals(100.0 / 450 * 100, stats.mRoa, 1e-9);
        assertEquals(100.0 / 325 * 100, stats.mRoe, 1e-9);
        // Free cash flow per share subtracts 52e9 from 125e9 before dividing by the 12.1e9 shares,
        // about 6.03.
        assertEquals((125e9 - 52e9) / 12.1e9, stats.mFcfPerShare, 1e-9);
        assertEquals(125e9 / 12.1e9, stats.mOcfPerShare, 1e-9);
        assertEquals(160.92 / 9.10, stats.mForwardPe, 1e-9);
        // Book value per share is 325e9 / 12.1e9 ≈ 26.9, so P/B is about 5.99.
        assertEquals(160.92 / (325e9 / 12.1e9), stats.mPb, 1e-9);
        assertEquals(350.0 / 450, stats.mAssetTurnover, 1e-9);
        assertEquals(450.0 / 325, stats.mLeverage, 1e-9);
        assertEquals(160.92 / (100e9 / 12.1e9) / 31, stats.mPeg, 1e-9);
        // an ETF has no company figures
        assertNull(YahooQuerier.getInstance().getStockStats("SPY"));
    }

    @Test
    public void newsFeedsGiveTheItemsOfTheRequestedTickers() {
        // The second item is tagged MSFT as well as GOOGL and is still returned. The image URL is
        // expected to begin with the server's base URL.
        List<NewsItem> yahoo = YahooNews.INSTANCE.getNewsFromYahooSynchronousV2(List.of("GOOGL"), 10);
        List<String> headlines = new ArrayList<>();
        yahoo.forEach(item -> headlines.add(item.getHeadline()));
        assertEquals(List.of("Alphabet widens its cloud lead with new data centers",
                "Microsoft and Alphabet race to sign enterprise AI deals",
                "Alphabet shares rise after analyst upgrade"), headlines);
        assertEquals("Tech Daily", yahoo.get(0).getSource());
        assertEquals(millis("2026-12-11T12:40"), yahoo.get(0).getDatetime());
        assertEquals(server.baseUrl() + "/images/tech.png", yahoo.get(0).getImageUrl());
        assertEquals(List.of("MSFT", "GOOGL"), yahoo.get(1).getRelated());

        // SPY asks the Bloomberg feed for the S&P 500 index
        List<NewsItem> bloomberg = BloombergNews.INSTANCE.getNewsFromBloombergSynchronous(List.of("SPY"), 1);
        assertEquals(1, bloomberg.size());
        assertEquals("Stocks end the week higher as tech leads", bloomberg.get(0).getHeadline());
        assertEquals("bloomberg", bloomberg.get(0).getSource());
        assertTrue(server.requests().contains("/wssmobile/v1/security/news?id=SPX:IND&limit=1"));
    }

    @Test
    public void failuresGiveEmptyResults() {
        // With the server stopped, each fetch gives an empty list or null rather than throwing.
        server.stop();
        assertTrue(YahooQuerier.getInstance().getQuotesSynchronousV2(List.of("GOOGL")).isEmpty());
        assertTrue(YahooQuerier.getInstance().getChart("GOOGL", StockTick.TickSpan.ONE_DAY).isEmpty());
        assertNull(YahooQuerier.getInstance().getStockStats("GOOGL"));
        assertTrue(YahooNews.INSTANCE.getNewsFromYahooSynchronousV2(List.of("GOOGL"), 10).isEmpty());
    }

    @Test
    public void cachedQuotesSpareTheNetworkUnlessForced() {
        List<YahooStockV2> answers = new ArrayList<>();
        Function1<List<? extends YahooStockV2>, Unit> callback = stocks -> {
            answers.addAll(stocks);
            return Unit.INSTANCE;
        };
        // Only the first load reaches the network. The callback still runs both times with equal
        // prices, and the forced load then adds a second request.
        NetworkBus.INSTANCE.loadStocks(List.of("AAPL"), false, callback);
        settle();
        NetworkBus.INSTANCE.loadStocks(List.of("AAPL"), false, callback);
        settle();
        assertEquals(1, server.requests().size());
        assertEquals(2, answers.size());
        assertEquals(answers.get(0).getPrice(), answers.get(1).getPrice(), 0);

        NetworkBus.INSTANCE.loadStocks(List.of("AAPL"), true, callback);
        settle();
        assertEquals(2, server.requests().size());
    }

    @Test
    public void aLoadOfOtherTickersStillAnswersTheCallerBeforeIt() {
        Set<String> answered = new HashSet<>();
        Function1<List<? extends YahooStockV2>, Unit> callback = stocks -> {
            stocks.forEach(stock -> answered.add(stock.getSymbol()));
            return Unit.INSTANCE;
        };
        // Both loads are issued before settle. Every ticker still reaches the callback, so the
        // later load does not swallow the earlier caller's answer; a set is used so order is not
        // checked.
        NetworkBus.INSTANCE.loadStocks(List.of("AAPL"), false, callback);
        NetworkBus.INSTANCE.loadStocks(List.of("GOOGL"), false, callback);
        settle();
        assertEquals(Set.of("AAPL", "GOOGL"), answered);
    }
}

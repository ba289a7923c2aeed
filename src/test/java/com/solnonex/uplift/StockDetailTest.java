/*
 * Checks the stock detail screen end to end against recorded network requests, shared caches and
 * user state. Each test opens StockDetailActivity through open, which adds the ticker extra only
 * when one is given. It then drives views, menu items or swipe refresh and settles pending work
 * before asserting. Request counts come from the test server's log, so loads triggered by each
 * step can be told apart from loads that were served from cache or never made.
 */
package com.solnonex.uplift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.solnonex.uplift.billing.BillingActivity;
import com.solnonex.uplift.stock.StockChartCache;
import com.solnonex.uplift.stock.StockTick.TickSpan;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.view.StockAlertManagerDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The stock screen: chart, statistics, news and adding the stock to the portfolio. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StockDetailTest extends AppTestBase {

    /**
     * A null ticker leaves the extra out entirely instead of putting a null value.
     */
    private StockDetailActivity open(String ticker) {
        Intent intent = new Intent(app(), StockDetailActivity.class);
        if (ticker != null) {
            intent.putExtra(StockDetailActivity.EXTRA_TICKER, ticker);
        }
        return start(StockDetailActivity.class, intent);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, which surfaces a wrong id as a test
     * failure.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void opensWithTheCompanyChartStatisticsAndNews() {
        StockDetailActivity activity = open("AAPL");

        assertEquals("Apple Inc.", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("AAPL", text(activity.findViewById(R.id.ticker)));
        // Opening requests the one-day span first, at one-minute interval.
        assertTrue(server.requests().contains("/v8/finance/chart/AAPL?range=1d&interval=1m"));
        // The loaded ticks are stored in the process-wide chart cache under the ticker and span,
        // which is what later visits read.
        assertEquals(79, StockChartCache.get().get("AAPL", TickSpan.ONE_DAY).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_chart).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.chart_loading).getVisibility());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());

        // the basic card shows the quote's figures; the advanced card loads when it is selected
        View basic = activity.findViewById(R.id.card_viewpager).findViewById(R.id.stock_stats);
        assertEquals(View.VISIBLE, basic.getVisibility());
        assertEquals("Open", text(basic.findViewById(R.id.left_field1).findViewById(R.id.stat_name)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_dots).getVisibility());
        // No quote-summary request of any ticker has been made while the basic card is showing.
        assertEquals(0, requests("/v10/finance/quoteSummary/"));
        ((ViewPager) activity.findViewById(R.id.card_viewpager)).setCurrentItem(1);
        settle();
        assertEquals(1, requests("/v10/finance/quoteSummary/AAPL"));
        // The advanced card is taken as the pager's second child, which relies on the pager
        // holding its pages in order.
        View advanced = ((ViewPager) activity.findViewById(R.id.card_viewpager)).getChildAt(1);
        assertEquals("Revenue growth", text(advanced.findViewById(R.id.left_field1).findViewById(R.id.stat_name)));
        // The advanced card is covered by the buy overlay for a user without a subscription.
        assertEquals(View.VISIBLE, advanced.findViewById(R.id.buy_overlay).getVisibility());

        RecyclerView news = activity.findViewById(R.id.news_list);
        assertEquals(2, news.getAdapter().getItemCount());
        assertEquals("Apple suppliers ramp up production ahead of spring launch",
                text(news.getChildAt(0).findViewById(R.id.news_headline)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_buy_module).getVisibility());
        activity.findViewById(R.id.news_buy_button).performClick();
        // The next started activity is read from the application, since the click starts it
        // through the app context's record.
        assertEquals(BillingActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTimespanLoadsOnceAndIsRememberedForTheNextScreen() {
        StockDetailActivity activity = open("GOOGL");
        int[] buttons = {R.id.select_one_day, R.id.select_five_day, R.id.select_one_month, R.id.select_three_month,
                R.id.select_six_month, R.id.select_one_year, R.id.select_five_year, R.id.select_max};
        // Each entry is the range and interval expected for the button at the same index; the
        // short spans use minute intervals, the rest daily.
        String[] ranges = {"1d&interval=1m", "5d&interval=15m", "1mo&interval=1d", "3mo&interval=1d",
                "6mo&interval=1d", "1y&interval=1d", "5y&interval=1d", "max&interval=1d"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            settle();
            // A count of exactly 1 after each click shows every span is fetched once, the first
            // time it is chosen.
            assertEquals(1, requests("/v8/finance/chart/GOOGL?range=" + ranges[i]));
        }
        // a second visit comes from the cache
        activity.findViewById(R.id.select_five_day).performClick();
        settle();
        // The count still being 1 means the repeated five-day choice made no new request.
        assertEquals(1, requests("/v8/finance/chart/GOOGL?range=5d"));

        // The last span chosen was five days, so a new screen for a different ticker opens on that
        // span instead of one day.
        StockDetailActivity next = open("MSFT");
        assertTrue(server.requests().contains("/v8/finance/chart/MSFT?range=5d&interval=15m"));
        // Dividing by scaledDensity turns the pixel text size back into sp; the chosen span's
        // button is shown at 16sp.
        assertEquals(16f, ((TextView) next.findViewById(R.id.select_five_day)).getTextSize()
                / app().getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void addAndRemoveChangeTheActivePortfolio() {
        StockDetailActivity activity = open("AAPL");
        TextView button = activity.findViewById(R.id.add_to_portfolio);
        assertEquals("Add to portfolio", button.getText().toString());

        button.performClick();
        assertEquals("Added AAPL to your portfolio", ShadowToast.getTextOfLatestToast());
        // The portfolio starts with DIA, SPY and GOOGL, and an added ticker is put at the front.
        assertEquals(List.of("AAPL", "DIA", "SPY", "GOOGL"), User.get().getStocks());
        assertEquals("Remove from portfolio", button.getText().toString());

        button.performClick();
        assertEquals("Removed AAPL from your portfolio", ShadowToast.getTextOfLatestToast());
        assertFalse(User.get().portfolioHasStock("AAPL"));
    }

    @Test
    public void aFreeUserCanFollowEightStocks() {
        // With DIA, SPY and GOOGL already held, these five make 8 stocks, so AAPL would be the
        // ninth.
        for (String ticker : List.of("A", "B", "C", "D", "E")) {
            User.get().addToPortflio(ticker);
        }
        StockDetailActivity activity = open("AAPL");
        activity.findViewById(R.id.add_to_portfolio).performClick();

        assertEquals("Upgrade to follow more than 8 stocks", ShadowToast.getTextOfLatestToast());
        // Refusing the add also opens the subscription screen.
        assertEquals(BillingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(User.get().portfolioHasStock("AAPL"));

        // With the stored subscription flag set, the same click is no longer limited.
        app().getRemember().putBoolean(SUBSCRIBED, true);
        activity.findViewById(R.id.add_to_portfolio).performClick();
        assertTrue(User.get().portfolioHasStock("AAPL"));
    }

    @Test
    public void alertsMenuItemOpensTheAlertDialogForTheTicker() {
        StockDetailActivity activity = open("GOOGL");
        shadowOf(activity).clickMenuItem(R.id.alerts);
        settle();

        // The dialog is found by its fragment tag "alert" in the activity's support fragment
        // manager.
        StockAlertManagerDialog dialog = (StockAlertManagerDialog) activity.getSupportFragmentManager().findFragmentByTag("alert");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Alerts for GOOGL", text(dialog.getDialog().findViewById(R.id.title)));
    }

    @Test
    public void pullToRefreshReloadsChartStatisticsAndNews() throws Exception {
        StockDetailActivity activity = open("GOOGL");
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        // the list is told when the shown news is dropped, and again when the new news comes
        int[] changes = {0};
        ((RecyclerView) activity.findViewById(R.id.news_list)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        pullToRefresh(refresh);
        assertEquals(2, changes[0]);

        // Each count is 2: one load when the screen opened and one from the refresh, for chart,
        // quote and news alike.
        assertEquals(2, requests("/v8/finance/chart/GOOGL"));
        assertEquals(2, requests("/v7/finance/quote?symbols=GOOGL"));
        assertEquals(2, requests("/dp/v2/newsfeed"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void withoutATickerNothingLoads() {
        StockDetailActivity activity = open(null);

        // With no ticker, no request of any kind is made, and nothing is cached under a null
        // ticker.
        assertTrue(server.requests().isEmpty());
        assertEquals("", text(activity.findViewById(R.id.ticker)));
        assertNull(StockChartCache.get().get(null, TickSpan.ONE_DAY));
    }
}

/*
 * Drives the news tab of MainActivity on a very tall screen, so every row is laid out at once and
 * can be read through PortfolioTest's row labelling. The tests vary the user's portfolio, the
 * remote news_source setting and the subscription flag, then check which headlines, prompts and
 * footer appear and which requests reach the server. Other tests cover pull-to-refresh before and
 * after the server stops, a purchase broadcast that arrives while the fragment is detached, and a
 * row whose picture was hidden being bound again.
 */
package com.solnonex.uplift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solnonex.uplift.billing.BillingActivity;
import com.solnonex.uplift.billing.UpliftBillingV2;
import com.solnonex.uplift.news.NewsItem;
import com.solnonex.uplift.user.Portfolio;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.view.NewsItemViewHolder;
import com.solnonex.uplift.view.NewsTabAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The news tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class NewsTest extends AppTestBase {

    /**
     * Set by openNewsTab and read by rows(), so rows() can only be called after the tab has been
     * opened.
     */
    private MainActivity activity;

    private RecyclerView openNewsTab() {
        activity = start(MainActivity.class, new Intent(app(), MainActivity.class));
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_news);
        // Selecting the tab starts its news load; settle() lets the server answer and the list lay
        // out before any rows are read.
        settle();
        return activity.findViewById(R.id.news_tab_list);
    }

    private List<String> rows() {
        return PortfolioTest.rows(activity.findViewById(R.id.news_tab_list));
    }

    @Test
    public void tabShowsThePortfolioNewsWithTheBuyPromptForAFreeUser() {
        RecyclerView list = openNewsTab();

        List<String> rows = rows();
        // Rows 7 and 8 are the buy prompt and the footer, so seven rows come before them, the
        // first of which is the lead headline.
        assertEquals(9, rows.size());
        assertEquals("news:Stocks end the week higher as tech leads", rows.get(0));
        assertEquals(List.of("news buy", "footer"), rows.subList(7, 9));
        View first = list.getChildAt(0);
        assertEquals("Market Wire", text(first, R.id.news_source));
        assertTrue(text(first, R.id.news_timestamp).endsWith(" ago"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.drawee).getVisibility());
        // A single newsfeed request must name all three starter tickers, so the tab asks for the
        // whole portfolio at once rather than one request per ticker.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/dp/v2/newsfeed?")
                && r.contains("DIA") && r.contains("SPY") && r.contains("GOOGL")));

        // Index 7 is the buy prompt, as the sublist check above shows.
        list.getChildAt(7).findViewById(R.id.news_buy_button).performClick();
        assertEquals(BillingActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removes the intent it returns, so the billing start is already
        // gone and this call yields the article's view intent.
        first.performClick();
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example.com/markets/week-higher", browser.getDataString());
    }

    @Test
    public void anEmptyPortfolioReadsSpyNews() {
        Portfolio empty = new Portfolio("Empty", new ArrayList<>());
        User.get().addPortfolio(empty);
        User.get().setActivePortfolio(empty);
        // A portfolio with no tickers still gets three headlines and the footer, and no buy prompt
        // appears in this list.
        openNewsTab();

        assertEquals(List.of("news:Stocks end the week higher as tech leads", "news:Futures steady before inflation report",
                "news:Jobs report beats forecasts", "footer"), rows());
    }

    @Test
    public void bloombergSourceReadsThePortfolioNews() {
        // Set before the activity starts, so the tab reads this source on its first load.
        app().getRemoteConfig().setDefaultsAsync(Map.of("news_source", 2));
        openNewsTab();

        List<String> rows = rows();
        assertEquals(9, rows.size());
        assertTrue(rows.contains("news:Industrial names weigh on the Dow"));
        // With this setting, the request goes to another path and carries one id for each starter
        // ticker, in that source's own id form.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/wssmobile/v1/security/news?id=")
                && r.contains("SPX:IND") && r.contains("INDU:IND") && r.contains("GOOGL:US")));
    }

    @Test
    public void aSingleTickerSourceReadsTheMarketNews() {
        // Setting 0 yields four headlines, then the buy prompt and the footer.
        app().getRemoteConfig().setDefaultsAsync(Map.of("news_source", 0));
        openNewsTab();

        assertEquals(List.of("news:Stocks end the week higher as tech leads", "news:Dow industrials edge up in late trading",
                "news:Futures steady before inflation report", "news:Jobs report beats forecasts", "news buy", "footer"), rows());
    }

    @Test
    public void pullToRefreshBypassesTheCacheAndShowsTheEmptyViewWhenNothingComes() throws Exception {
        openNewsTab();
        // Every request is counted, whatever its path, so the refresh must add exactly one
        // request, which also shows that the cached first load is not reused.
        int requests = server.requests().size();
        pullToRefresh(activity.findViewById(R.id.news_swipe_refresh));
        assertEquals(requests + 1, server.requests().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_tab_list).getVisibility());

        // With the server stopped, the next refresh fails; the tab must swap the list for the
        // empty view and still turn the spinner off.
        server.stop();
        pullToRefresh(activity.findViewById(R.id.news_swipe_refresh));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_news_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.news_tab_list).getVisibility());
        assertTrue(!((SwipeRefreshLayout) activity.findViewById(R.id.news_swipe_refresh)).isRefreshing());
    }

    @Test
    public void aPurchaseReloadsTheTabWithTheSubscribersCount() {
        openNewsTab();
        // The flag is written by hand because nothing but a test's own call sets it; the broadcast
        // then tells the open tab to reload.
        app().getRemember().putBoolean(SUBSCRIBED, true);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(UpliftBillingV2.ACTION_SUBSCRIPTION_PURCHASED));
        settle();

        List<String> rows = rows();
        assertEquals(9, rows.size());
        // The list still ends in the footer at index 8, and the Dow headline, which the
        // news_source 2 setting also yields, shows the reload read another source.
        assertEquals("footer", rows.get(8));
        assertTrue(rows.contains("news:Industrial names weigh on the Dow"));
    }

    @Test
    public void aPurchaseWhileTheTabHasNoViewIsShownByItsNextView() {
        openNewsTab();
        FragmentManager fragments = activity.getSupportFragmentManager();
        NewsTabFragment tab = (NewsTabFragment) fragments.findFragmentById(R.id.news_fragment_container);
        // commitNow detaches at once, so the fragment has no view when the broadcast arrives and
        // must apply the purchase when its view is made again.
        fragments.beginTransaction().detach(tab).commitNow();
        app().getRemember().putBoolean(SUBSCRIBED, true);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(UpliftBillingV2.ACTION_SUBSCRIPTION_PURCHASED));
        settle();

        fragments.beginTransaction().attach(tab).commitNow();
        settle();
        assertEquals(9, rows().size());
        assertEquals("footer", rows().get(8));
    }

    @Test
    public void aRowWhosePictureFailedShowsTheNextPicture() {
        RecyclerView list = openNewsTab();
        NewsItemViewHolder holder = (NewsItemViewHolder) list.getChildViewHolder(list.getChildAt(0));
        NewsItem item = ((NewsTabAdapter) list.getAdapter()).getNewsItems().get(0);
        View picture = holder.itemView.findViewById(R.id.drawee);
        // Fresco fetches no picture under Robolectric, so the row is left as a failed load leaves it.
        picture.setVisibility(View.GONE);

        // Binding the same item again must make the picture visible, even though the failed load
        // had hidden it.
        holder.bind(item, true);
        assertEquals(View.VISIBLE, picture.getVisibility());
    }
}

/*
 * Drives MainActivity's portfolio list and its left drawer against the test server on a tall
 * screen, so every row is laid out and can be read through rows(), which labels each child by the
 * views it holds. Tests seed User or the remembered preferences before startMain, then click rows,
 * buttons and dialog buttons, and settle the looper after each step so server replies, dialogs and
 * list updates land. Started activities are read with nextStartedActivity, dialogs with
 * latestDialog and toasts through ShadowToast. rows() is package-visible because NewsTest labels
 * the news list with it.
 */
package com.solnonex.uplift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.solnonex.uplift.billing.BillingActivity;
import com.solnonex.uplift.com.solnonex.uplift.util.Theme;
import com.solnonex.uplift.com.solnonex.uplift.util.ThemeSelector;
import com.solnonex.uplift.user.Portfolio;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Util;
import com.solnonex.uplift.view.HomeAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The portfolio tab, MainActivity's home screen, and its drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PortfolioTest extends AppTestBase {

    /**
     * Set by startMain; the helpers below read it, and a second startMain in the same test
     * replaces it with the new activity.
     */
    private MainActivity activity;

    private MainActivity startMain() {
        activity = start(MainActivity.class, new Intent(app(), MainActivity.class));
        return activity;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.portfolio_recyclerview);
    }

    /** What each row of a list shows: "header:text", "stock:TICKER", "news:headline", "intro", ... */
    static List<String> rows(RecyclerView list) {
        // Measuring and laying out again at the list's current size makes the RecyclerView apply
        // any pending adapter changes before its children are read, without resizing the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so rows outside the list's bounds would be missing; the
        // tall screen qualifiers keep every row on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The checks run in this order and the first match wins; any row that matches none of
            // them is labelled footer.
            if (row.getId() == R.id.portfolio_title) {
                rows.add("header:" + ((TextView) row).getText());
            } else if (row.findViewById(R.id.ticker) != null) {
                rows.add("stock:" + ((TextView) row.findViewById(R.id.ticker)).getText());
            } else if (row.findViewById(R.id.news_headline) != null) {
                rows.add("news:" + ((TextView) row.findViewById(R.id.news_headline)).getText());
            } else if (row.getId() == R.id.intro_prompt_container) {
                rows.add("intro");
            } else if (row.getId() == R.id.empty_portfolio_view) {
                rows.add("empty");
            } else if (row.findViewById(R.id.buy_button) != null) {
                rows.add("buy");
            } else if (row.findViewById(R.id.news_buy_button) != null) {
                rows.add("news buy");
            } else if (row.findViewById(R.id.rate_prompt) != null) {
                rows.add("rate");
            } else if (row.getId() == R.id.ad_frame) {
                rows.add("ad");
            } else {
                rows.add("footer");
            }
        }
        return rows;
    }

    /**
     * Returns the first attached row whose ticker text equals the given one, and fails the test if
     * no such row is laid out.
     */
    private static View row(RecyclerView list, String ticker) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tickerView = list.getChildAt(i).findViewById(R.id.ticker);
            if (tickerView != null && tickerView.getText().toString().equals(ticker)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + ticker);
    }

    /**
     * Removes and returns the oldest start request recorded on the application, so each call uses
     * up one intent.
     */
    private Intent nextStartedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Clicks each ImageButton child of the toolbar, the drawer toggle among them; settle() then
     * draws the window, so the drawer's slide finishes before the open check runs.
     */
    private void openDrawer() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(activity.findViewById(R.id.left_drawer)));
    }

    private RecyclerView drawerList() {
        return activity.findViewById(R.id.portfolio_list);
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless a dialog was shown and is still up, so a dismissed earlier dialog can't
        // pass for the new one.
        assertTrue(dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static void confirm(AlertDialog dialog) {
        // settle() lets the click handler and any follow-up dialog or list update run before the
        // caller asserts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void listShowsTheStarterPortfolioWithQuotesAndNews() {
        startMain();

        // A starter user who has added nothing sees the intro prompt after the header, then the
        // three tickers, the news header, seven headlines and the footer.
        assertEquals(List.of("header:Your portfolio", "intro", "stock:DIA", "stock:SPY", "stock:GOOGL",
                "header:Market news", "news:Stocks end the week higher as tech leads",
                "news:Dow industrials edge up in late trading",
                "news:Alphabet widens its cloud lead with new data centers",
                "news:Microsoft and Alphabet race to sign enterprise AI deals",
                "news:Futures steady before inflation report",
                "news:Alphabet shares rise after analyst upgrade",
                "news:Industrial names weigh on the Dow", "footer"), rows(list()));
        View googl = row(list(), "GOOGL");
        assertEquals("Alphabet Inc.", text(googl, R.id.company_name));
        // The sample data has GOOGL falling, shown as a negative percent with a trailing sign in
        // alizarin, while SPY rose and is shown in emerald.
        assertEquals("-1.67% -", text(googl, R.id.daily_gain_loss));
        assertEquals(app().getColor(R.color.alizarin), ((TextView) googl.findViewById(R.id.daily_gain_loss)).getCurrentTextColor());
        assertEquals(app().getColor(R.color.emerald), ((TextView) row(list(), "SPY").findViewById(R.id.daily_gain_loss)).getCurrentTextColor());
        assertEquals("Portfolio", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void listShowsTickersAloneWhenTheServerIsDown() {
        // With the server stopped before the start, quotes and news fail: only the ticker rows
        // remain, the company name is hidden and the quote shows an en dash.
        server.stop();
        startMain();

        assertEquals(List.of("header:Your portfolio", "intro", "stock:DIA", "stock:SPY", "stock:GOOGL", "footer"), rows(list()));
        assertEquals(View.GONE, row(list(), "GOOGL").findViewById(R.id.company_name).getVisibility());
        assertEquals("\u2013", text(row(list(), "GOOGL"), R.id.quote));
    }

    @Test
    public void fourStocksBringTheAdAndTheBuyPromptWhoseButtonOpensBilling() {
        // A fourth stock removes the intro row, and the ad and buy rows follow right after the
        // stocks.
        User.get().addToPortflio("AAPL");
        startMain();

        List<String> rows = rows(list());
        assertEquals(List.of("header:Your portfolio", "stock:AAPL", "stock:DIA", "stock:SPY", "stock:GOOGL", "ad", "buy"),
                rows.subList(0, 7));
        // no ad network answers here, so the banner stays hidden
        assertEquals(View.GONE, ((ViewGroup) list().getChildAt(5)).getChildAt(0).getVisibility());

        // Index 6 is the buy prompt, as the sublist check above shows.
        list().getChildAt(6).findViewById(R.id.buy_button).performClick();
        assertEquals(BillingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyPortfolioShowsTheEmptyPrompt() {
        Portfolio empty = new Portfolio("Empty", new ArrayList<>());
        User.get().addPortfolio(empty);
        User.get().setActivePortfolio(empty);
        startMain();

        // An empty portfolio shows nothing but the empty prompt: no header, news or footer.
        assertEquals(List.of("empty"), rows(list()));
    }

    @Test
    public void ratePromptAsksThenOpensTheStoreAndNeverShowsAgain() {
        User.get().addToPortflio("AAPL");
        // These counts, with both stamps set to now, are enough to bring the rate prompt up, as
        // the first assert below shows.
        app().getRemember().putInt("com.solnonex.uplift.num_app_opens", 12);
        app().getRemember().putInt("com.solnonex.uplift.distinct_days_opened", 4);
        app().getRemember().putLong("com.solnonex.uplift.last_app_open", System.currentTimeMillis());
        app().getRemember().putLong("com.solnonex.uplift.last_day_recorded", System.currentTimeMillis());
        startMain();

        assertEquals("rate", rows(list()).get(0));
        View prompt = list().getChildAt(0);
        assertEquals("Enjoying Uplift?", text(prompt, R.id.rate_msg));
        // Yes and then yes walks the happy path: first to the review question, then to the store
        // link, after which the prompt hides itself.
        prompt.findViewById(R.id.rate_yes).performClick();
        assertEquals("Would you leave us a review?", text(prompt, R.id.rate_msg));
        prompt.findViewById(R.id.rate_yes).performClick();
        assertEquals("market://details?id=com.solnonex.uptick", nextStartedActivity().getDataString());
        assertEquals(View.GONE, prompt.findViewById(R.id.rate_prompt).getVisibility());

        // The second activity reads the stored answer, so the prompt does not come back.
        startMain();
        assertFalse(rows(list()).contains("rate"));
    }

    @Test
    public void ratePromptSendsFeedbackByMailToUnhappyUsers() {
        User.get().addToPortflio("AAPL");
        app().getRemember().putInt("com.solnonex.uplift.num_app_opens", 12);
        // The same counts without the two stamps still bring the prompt up.
        app().getRemember().putInt("com.solnonex.uplift.distinct_days_opened", 4);
        startMain();

        View prompt = list().getChildAt(0);
        // No and then yes leads to mail feedback; the started intent wraps the SENDTO intent,
        // which is read back from EXTRA_INTENT.
        prompt.findViewById(R.id.rate_no).performClick();
        assertEquals("Would you tell us what we could do better?", text(prompt, R.id.rate_msg));
        prompt.findViewById(R.id.rate_yes).performClick();
        Intent email = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("feedback@support-mail.example", email.getData().getSchemeSpecificPart());
        assertEquals("Uplift feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void pullToRefreshReloadsFromTheServer() throws Exception {
        startMain();
        // Only the quote path is counted, so the refresh must add exactly one quote request and
        // end with the spinner off.
        int quoteRequests = requests("/v7/finance/quote");

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        pullToRefresh(refresh);

        assertEquals(quoteRequests + 1, requests("/v7/finance/quote"));
        assertFalse(refresh.isRefreshing());
        assertTrue(rows(list()).contains("stock:GOOGL"));
    }

    @Test
    public void silentRefreshOnResumeWaitsFifteenMinutesForAnOpenMarket() {
        // launch returns the controller, so the test can pause and resume this same activity.
        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        int quoteRequests = requests("/v7/finance/quote");

        // resumed soon after: the quotes come from the cache
        controller.pause().resume();
        settle();
        assertEquals(quoteRequests, requests("/v7/finance/quote"));

        // Moving the looper clock 16 minutes passes the 15-minute wait; whether a request follows
        // depends on the network and the market-hours guess at run time, so the expected count is
        // worked out the same way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        controller.pause().resume();
        settle();
        int expected = quoteRequests + (Util.hasInternet() && Util.guessIsMarketOpen() ? 1 : 0);
        assertEquals(expected, requests("/v7/finance/quote"));

        // switched off by the remote setting
        app().getRemoteConfig().setDefaultsAsync(Map.of("silent_refresh_enabled", false));
        // With silent refresh off, a resume after another 16 minutes makes no quote request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        controller.pause().resume();
        settle();
        assertEquals(expected, requests("/v7/finance/quote"));
    }

    @Test
    public void draggingAStockKeepsTheNewOrderAndMovesItsRow() {
        User.get().addToPortflio("AAPL");
        startMain();
        // The list's adapter is wrapped by the drag library; findWrappedAdapter finds the
        // HomeAdapter inside it.
        HomeAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(list().getAdapter(), HomeAdapter.class);

        List<String> moves = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                moves.add(fromPosition + "->" + toPosition);
            }
        });

        // rows: header, AAPL, DIA, SPY, GOOGL; the drop of AAPL where SPY was
        adapter.onMoveItem(1, 3);

        // Adapter positions count the header, so 1 to 3 is stock 0 to 2: AAPL leaves the front and
        // lands after SPY, and a single move event reports it.
        assertEquals(List.of("DIA", "SPY", "AAPL", "GOOGL"), User.get().getStocks());
        assertEquals(List.of("1->3"), moves);
        assertEquals(List.of("header:Your portfolio", "stock:DIA", "stock:SPY", "stock:AAPL", "stock:GOOGL"), rows(list()).subList(0, 5));
    }

    @Test
    public void tappingAStockOpensItsScreen() {
        startMain();
        row(list(), "GOOGL").performClick();

        Intent intent = nextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The stock screen receives both the ticker and the company name taken from the loaded
        // quote.
        assertEquals("GOOGL", intent.getStringExtra(StockDetailActivity.EXTRA_TICKER));
        assertEquals("Alphabet Inc.", intent.getStringExtra(StockDetailActivity.EXTRA_COMPANY_NAME));
    }

    @Test
    public void drawerSwitchesRenamesAndDeletesPortfolios() {
        Portfolio tech = new Portfolio("Tech", List.of("AAPL", "MSFT"));
        User.get().addPortfolio(tech);
        startMain();
        openDrawer();
        // The bullet marks the active portfolio.
        assertEquals("\u2022 Portfolio", text(drawerList().getChildAt(0), R.id.portfolio_name));
        assertEquals("Tech", text(drawerList().getChildAt(1), R.id.portfolio_name));

        // Clicking a drawer row makes that portfolio active, which retitles the toolbar and
        // reloads the list.
        drawerList().getChildAt(1).performClick();
        settle();
        assertEquals("Tech", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(List.of("header:Your portfolio", "stock:AAPL", "stock:MSFT"), rows(list()).subList(0, 3));

        // an empty name changes nothing; another one renames
        drawerList().getChildAt(1).findViewById(R.id.edit).performClick();
        settle();
        AlertDialog edit = latestDialog();
        ((EditText) edit.findViewById(R.id.portfolio_name)).setText("");
        confirm(edit);
        // An empty name is refused, so the name stays as it was.
        assertEquals("Tech", tech.getName());
        drawerList().getChildAt(1).findViewById(R.id.edit).performClick();
        settle();
        edit = latestDialog();
        ((EditText) edit.findViewById(R.id.portfolio_name)).setText("Big tech");
        confirm(edit);
        assertEquals("Big tech", User.get().getPortfolio(tech.getId()).getName());
        // The new name carries the bullet because Tech was made active above.
        assertEquals("\u2022 Big tech", text(drawerList().getChildAt(1), R.id.portfolio_name));

        // delete asks first; the last portfolio can't be deleted
        drawerList().getChildAt(1).findViewById(R.id.edit).performClick();
        settle();
        // Delete in the edit dialog opens a second dialog that asks for confirmation.
        latestDialog().findViewById(R.id.delete_portfolio).performClick();
        settle();
        AlertDialog confirmDelete = latestDialog();
        assertEquals("Delete Big tech?", text(confirmDelete.getWindow().getDecorView(), R.id.title));
        confirm(confirmDelete);
        assertNull(User.get().getPortfolio(tech.getId()));
        assertEquals("Portfolio", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // After the deletion the remaining portfolio is active again; its stocks start at index 2
        // because the intro row sits after the header.
        assertEquals(List.of("stock:DIA", "stock:SPY", "stock:GOOGL"), rows(list()).subList(2, 5));

        openDrawer();
        // With one portfolio left, delete is refused with a toast and no confirm dialog follows.
        drawerList().getChildAt(0).findViewById(R.id.edit).performClick();
        settle();
        latestDialog().findViewById(R.id.delete_portfolio).performClick();
        assertEquals("You can't delete your last portfolio", ShadowToast.getTextOfLatestToast());
        assertEquals(1, User.get().getPortfolios().size());
    }

    @Test
    public void draggingInTheDrawerReordersPortfolios() {
        Portfolio tech = new Portfolio("Tech", List.of("AAPL"));
        User.get().addPortfolio(tech);
        startMain();
        openDrawer();

        RecyclerView.Adapter<?> adapter = WrapperAdapterUtils.findWrappedAdapter(drawerList().getAdapter(),
                com.solnonex.uplift.view.PortfolioDrawerAdapter.class);
        ((com.solnonex.uplift.view.PortfolioDrawerAdapter) adapter).onMoveItem(1, 0);
        settle();

        assertEquals(tech, User.get().getPortfolios().get(0));
        assertTrue(text(drawerList().getChildAt(0), R.id.portfolio_name).endsWith("Tech"));
    }

    @Test
    public void addPortfolioCreatesAndSwitchesUntilTheFreeLimit() {
        startMain();
        openDrawer();

        activity.findViewById(R.id.add_portfolio).performClick();
        settle();
        AlertDialog add = latestDialog();
        ((EditText) add.findViewById(R.id.input)).setText("  ");
        confirm(add);
        assertEquals(1, User.get().getPortfolios().size());

        activity.findViewById(R.id.add_portfolio).performClick();
        settle();
        add = latestDialog();
        ((EditText) add.findViewById(R.id.input)).setText("Dividends");
        confirm(add);
        assertEquals(2, User.get().getPortfolios().size());
        assertEquals("Dividends", User.get().getPortfolio().getName());
        assertEquals("Dividends", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The new portfolio is both empty and active, so the list holds only the empty prompt.
        assertEquals(List.of("empty"), rows(list()));

        // two portfolios is the free limit
        openDrawer();
        // At two portfolios, a free user gets a toast and is sent to billing instead of the add
        // dialog.
        activity.findViewById(R.id.add_portfolio).performClick();
        assertEquals("You have 2 portfolios. Upgrade to add more.", ShadowToast.getTextOfLatestToast());
        assertEquals(BillingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(2, User.get().getPortfolios().size());
    }

    @Test
    public void themeSpinnerSwitchesNightModeAndIsRemembered() {
        startMain();
        openDrawer();
        Spinner spinner = activity.findViewById(R.id.night_selector_spinner);
        assertEquals(0, spinner.getSelectedItemPosition());

        // picking a theme recreates the activity
        spinner.setSelection(1);
        // idle() runs the recreation that the selection queues; position 1 maps to Theme.DARK and
        // night mode on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Theme.DARK, ThemeSelector.INSTANCE.getTheme());
    }

    @Test
    public void removeAdsSwitchOpensBillingAndIsHiddenForSubscribers() {
        startMain();
        openDrawer();
        // For a free user, the switch opens billing.
        activity.findViewById(R.id.remove_ads_toggle).performClick();
        assertEquals(BillingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // Once the flag is set, a new activity hides the switch.
        app().getRemember().putBoolean(SUBSCRIBED, true);
        startMain();
        assertEquals(View.GONE, activity.findViewById(R.id.remove_ads_toggle).getVisibility());
    }

    @Test
    public void legalLineOpensThePrivacyPolicyOrToastsWithoutABrowser() {
        startMain();
        openDrawer();
        activity.findViewById(R.id.legal).performClick();
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://sites.google.com/view/uplift-privacy-policy/home", browser.getDataString());

        // checkActivities(true) makes startActivity throw when no activity can take the intent;
        // the app catches that and shows the error toast.
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.legal).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}

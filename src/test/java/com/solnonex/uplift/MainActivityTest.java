package com.solnonex.uplift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solnonex.uplift.view.StockAlertManagerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void bottomNavigationSwitchesBetweenTheThreeTabs() {
        MainActivity activity = start(MainActivity.class, new Intent(app(), MainActivity.class));
        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        View portfolio = activity.findViewById(R.id.portfolio_fragment_container);
        View news = activity.findViewById(R.id.news_fragment_container);
        View alerts = activity.findViewById(R.id.settings_fragment_container);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.portfolio_fragment_container) instanceof PortfolioFragment);
        assertEquals(View.VISIBLE, portfolio.getVisibility());

        nav.setSelectedItemId(R.id.nav_news);
        assertEquals(View.GONE, portfolio.getVisibility());
        assertEquals(View.VISIBLE, news.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.news_fragment_container) instanceof NewsTabFragment);

        nav.setSelectedItemId(R.id.nav_alerts);
        assertEquals(View.GONE, news.getVisibility());
        assertEquals(View.VISIBLE, alerts.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container) instanceof SettingsTabFragment);

        nav.setSelectedItemId(R.id.nav_portfolio);
        assertEquals(View.VISIBLE, portfolio.getVisibility());
        assertEquals(View.GONE, alerts.getVisibility());
    }

    @Test
    @Config(qualifiers = "night")
    public void darkThemeKeepsTheCheckedTabAndTheDialogButtonsReadable() {
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        ColorStateList tabs = ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getItemTextColor();
        int checked = tabs.getColorForState(new int[] {android.R.attr.state_checked}, 0);
        assertNotEquals(tabs.getDefaultColor(), checked);
        assertTrue(ColorUtils.calculateContrast(checked, ContextCompat.getColor(main, R.color.white_dayornight)) >= 4.5);

        StockDetailActivity stock = start(StockDetailActivity.class,
                new Intent(app(), StockDetailActivity.class).putExtra(StockDetailActivity.EXTRA_TICKER, "GOOGL"));
        shadowOf(stock).clickMenuItem(R.id.alerts);
        settle();
        AlertDialog dialog = (AlertDialog) ((StockAlertManagerDialog) stock.getSupportFragmentManager().findFragmentByTag("alert")).getDialog();
        TypedValue background = new TypedValue();
        dialog.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            assertTrue(ColorUtils.calculateContrast(dialog.getButton(button).getCurrentTextColor(), background.data) >= 4.5);
        }
    }
}

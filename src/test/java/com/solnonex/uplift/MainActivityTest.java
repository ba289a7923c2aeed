/*
 * Starts MainActivity against the test server and checks its bottom navigation. Selecting each tab
 * id hides the other fragment containers and shows that tab's container, which holds the expected
 * fragment type. Under the night qualifier, the checked tab's text colour must differ from the
 * default colour and reach a 4.5 contrast ratio against the day-or-night white colour.
 */
package com.solnonex.uplift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * The visibility asserts follow setSelectedItemId directly, with no settle() between them, so
     * they pass only if the container switch takes effect within that call.
     */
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
    public void darkThemeKeepsTheCheckedTabReadable() {
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        ColorStateList tabs = ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getItemTextColor();
        // A state set holding only state_checked picks the first entry of the list that matches
        // it; the 0 passed here comes back only when no entry matches.
        int checked = tabs.getColorForState(new int[] {android.R.attr.state_checked}, 0);
        assertNotEquals(tabs.getDefaultColor(), checked);
        // 4.5:1 is the usual minimum contrast ratio for body text, so the checked label stays
        // readable on the dark background colour.
        assertTrue(ColorUtils.calculateContrast(checked, ContextCompat.getColor(main, R.color.white_dayornight)) >= 4.5);
    }
}

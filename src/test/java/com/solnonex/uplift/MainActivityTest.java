package com.solnonex.uplift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}

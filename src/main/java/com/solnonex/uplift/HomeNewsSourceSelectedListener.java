/*
 * Saves the position of the row picked in the home news spinner as a long under the home news
 * source setting. It then logs what NewsProvider reports, so the log shows which source the saved
 * position maps to.
 */
package com.solnonex.uplift;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solnonex.uplift.news.NewsProvider;

class HomeNewsSourceSelectedListener implements AdapterView.OnItemSelectedListener {
    final PortfolioDrawer portfolioDrawer;

    HomeNewsSourceSelectedListener(PortfolioDrawer portfolioDrawer) {
        this.portfolioDrawer = portfolioDrawer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Write the setting out to disk.
        App.getRemember().putLong(App.REMEMBER_HOME_NEWS_SOURCE, position);
        // The drawer seeds this spinner from the enum's ordinal, so the stored row position is
        // meant to equal that ordinal. For example, row 1 maps back to ordinal 1.
        Log.d("Uplift", "Home news source = " + NewsProvider.INSTANCE.homeNewsSource());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

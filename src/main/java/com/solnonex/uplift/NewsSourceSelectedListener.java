/*
 * Saves the position of the row picked in the news spinner as a long under the news source
 * setting. It then logs what NewsProvider reports for it, so the log shows the result of the save.
 */
package com.solnonex.uplift;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solnonex.uplift.news.NewsProvider;

class NewsSourceSelectedListener implements AdapterView.OnItemSelectedListener {
    final PortfolioDrawer portfolioDrawer;

    NewsSourceSelectedListener(PortfolioDrawer portfolioDrawer) {
        this.portfolioDrawer = portfolioDrawer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Write the setting out to disk.
        App.getRemember().putLong(App.REMEMBER_NEWS_SOURCE, position);
        // The stored position is read back as an ordinal when the drawer seeds the spinner, so the
        // row order must match the enum order.
        Log.d("Uplift", "News source = " + NewsProvider.INSTANCE.newsSource());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

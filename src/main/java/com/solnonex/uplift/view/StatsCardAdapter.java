/*
 * Pages stock statistics in a ViewPager. Page 0 is a basic stats card; page 1, which exists only
 * when advanced stats are enabled in Config, is an advanced card. refresh stores the ticker,
 * callback and force flag so that a basic card created later by instantiateItem loads with them.
 * The advanced card loads only when loadAdvancedStats is called, and the adapter keeps the last
 * created card of each kind for these calls.
 */
package com.solnonex.uplift.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.solnonex.uplift.Config;
import com.solnonex.uplift.R;
import com.solnonex.uplift.stock.YahooStockV2;
import com.solnonex.uplift.util.Util;

public class StatsCardAdapter extends PagerAdapter {
    private final Context mContext;

    private BasicStatsCardView mBasicStats;
    private AdvancedStatsCardView mAdvancedStats;

    private String mTicker;
    private Util.Function<YahooStockV2> mRefreshCallback;
    private boolean mForceRefresh;

    public StatsCardAdapter(Context context) {
        mContext = context;
    }

    /**
     * If the basic card already exists it reloads now; otherwise the stored values are used when
     * the pager instantiates page 0.
     */
    public void refresh(String ticker, Util.Function<YahooStockV2> refreshCallback, boolean forceRefresh) {
        mTicker = ticker;
        mRefreshCallback = refreshCallback;
        mForceRefresh = forceRefresh;

        if (mBasicStats != null) {
            mBasicStats.load(ticker, forceRefresh, refreshCallback);
        }
    }

    public void loadAdvancedStats() {
        if (mAdvancedStats != null) {
            // Always a non-forced load with no callback, using the ticker stored by the last
            // refresh.
            mAdvancedStats.load(mTicker, false, null);
        } else {
            Log.w("Uplift", "Trying to load stock stats on null card!");
        }
    }

    /**
     * Hides the purchase overlay before loading, so the card goes straight to showing data.
     */
    public void onSubscriptionPurchased() {
        if (mAdvancedStats != null) {
            mAdvancedStats.hideBuyOverlay();
        }
        loadAdvancedStats();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            mBasicStats = (BasicStatsCardView) LayoutInflater.from(mContext).inflate(R.layout.basic_stats_card, container, false);
            mBasicStats.load(mTicker, mForceRefresh, mRefreshCallback);
            container.addView(mBasicStats);
            return mBasicStats;
        } else if (position == 1) {
            mAdvancedStats = (AdvancedStatsCardView) LayoutInflater.from(mContext).inflate(R.layout.advanced_stats_card, container, false);
            container.addView(mAdvancedStats);
            return mAdvancedStats;
        }
        // Positions beyond 1 are not requested while getCount returns at most 2.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return Config.get().isAdvancedStatsEnabled() ? 2 : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the card view itself, so an identity
        // comparison is enough.
        return view == object;
    }
}

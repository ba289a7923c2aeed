/*
 * Loads advanced statistics for a symbol off the main thread and shows them in a stats card,
 * hiding real values unless the user has a subscription. load shows the loading state, cancels any
 * earlier load, then reads the stats cache and goes to the network only on a cache miss or when
 * fetch is set. On the main-thread callback a non-null result is cached, handed to afterLoad and
 * then bound.
 */
package com.solnonex.uplift.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.solnonex.uplift.billing.UpliftBillingV2;
import com.solnonex.uplift.com.solnonex.uplift.util.KUtil;
import com.solnonex.uplift.stock.StockStatsCache;
import com.solnonex.uplift.stock.YahooQuerier;
import com.solnonex.uplift.stock.YahooStockStats;
import com.solnonex.uplift.util.Util;

import kotlin.Unit;

import kotlinx.coroutines.Job;

public class AdvancedStatsCardView extends StatsCardView<YahooStockStats> {
    /**
     * The most recent load; cancelling it before starting another stops an older request from
     * binding its result over a newer symbol's data.
     */
    private Job mLoadAdvancedStatsCoroutine;

    public AdvancedStatsCardView(Context context) {
        super(context);

    }

    public AdvancedStatsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedStatsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bind(YahooStockStats stats) {
        // Non-subscribers get placeholder values with the buy overlay shown on top, so the real
        // downloaded numbers are never put on screen for them.
        if (mStats != null && stats != null) {
            if (UpliftBillingV2.get().hasSubscription()) {
                mStats.bind(stats);
                mBuyOverlay.setVisibility(GONE);
            } else {
                // Don't show stat data unless user is subbed
                mStats.bindDummyData();
                mBuyOverlay.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void load(String symbol, boolean fetch, @Nullable Util.Function<YahooStockStats> afterLoad) {
        // An empty symbol returns before showLoading, so the card keeps whatever it showed before.
        if (Util.isEmpty(symbol)) {
            return;
        }

        showLoading();

        if (mLoadAdvancedStatsCoroutine != null) {
            mLoadAdvancedStatsCoroutine.cancel(null);
        }

        mLoadAdvancedStatsCoroutine = KUtil.INSTANCE.executeAsyncTask(() -> {
            // Try cache first
            YahooStockStats stats = StockStatsCache.get().get(symbol);
            if (stats == null || fetch) {
                // Download new data
                stats = YahooQuerier.getInstance().getStockStats(symbol);
            }

            return stats;
        }, stats -> {
            // A null result skips everything, so the loading state stays up and neither the cache
            // nor afterLoad is touched.
            if (stats != null) {
                // Update cache
                StockStatsCache.get().put(stats);
                if (afterLoad != null) {
                    afterLoad.apply(stats);
                }

                // Bind UI
                bind(stats);
                hideLoading();
            }
            return Unit.INSTANCE;
        });
    }
}

/*
 * Loads basic quote details for a symbol off the main thread and shows them in a stats card. load
 * shows the loading state, cancels the previous load, tries the detail cache and queries quotes
 * only on a miss or when fetch is set. If the query returns nothing, a placeholder stock for the
 * symbol is used instead. The main-thread callback acts only when YahooStockV2.isValid accepts the
 * result, and then updates both caches, calls afterLoad and binds.
 */
package com.solnonex.uplift.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.solnonex.uplift.com.solnonex.uplift.util.KUtil;
import com.solnonex.uplift.stock.LongLivedStockCache;
import com.solnonex.uplift.stock.StockDetailCache;
import com.solnonex.uplift.stock.YahooQuerier;
import com.solnonex.uplift.stock.YahooStockV2;
import com.solnonex.uplift.util.Util;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.Job;

public class BasicStatsCardView extends StatsCardView<YahooStockV2> {
    /**
     * The load in progress; cancelling it before a new one starts keeps a stale response from
     * binding over the current symbol.
     */
    private Job mStockDetailCoroutine;

    public BasicStatsCardView(Context context) {
        super(context);

    }

    public BasicStatsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicStatsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bind(YahooStockV2 stock) {
        if (mStats != null && stock != null) {
            mStats.bind(stock);
        }
    }

    @Override
    public void load(String symbol, boolean fetch, @Nullable Util.Function<YahooStockV2> afterLoad) {
        if (Util.isEmpty(symbol)) {
            return;
        }

        showLoading();

        if (mStockDetailCoroutine != null) {
            mStockDetailCoroutine.cancel(null);
        }

        mStockDetailCoroutine = KUtil.INSTANCE.executeAsyncTask(() -> {
            // Try cache first
            YahooStockV2 newStockDetail = StockDetailCache.get().get(symbol);
            // The cache is looked up with the symbol as passed, while the network query uses it
            // upper-cased and trimmed.
            if (newStockDetail == null || fetch) {
                // Download new data
                List<String> lookupSymbols = Util.newList(symbol.toUpperCase().trim());
                List<YahooStockV2> newStockDetails = YahooQuerier.getInstance().getQuotesSynchronousV2(lookupSymbols);
                if (Util.isEmpty(newStockDetails)) {
                    newStockDetail = YahooStockV2.emptyStock(symbol);
                } else {
                    // Only the first quote is used because exactly one symbol was asked for.
                    newStockDetail = newStockDetails.get(0);
                }
            }

            return newStockDetail;
        }, stock -> {
            // Results rejected by isValid leave the loading state showing and are neither cached
            // nor passed to afterLoad.
            if (YahooStockV2.isValid(stock)) {
                // Update cache
                StockDetailCache.get().put(stock);
                LongLivedStockCache.INSTANCE.update(stock);
                if (afterLoad != null) {
                    afterLoad.apply(stock);
                }

                // Bind UI
                bind(stock);
                hideLoading();
            }
            return Unit.INSTANCE;
        });
    }
}

/*
 * Base card for a stock statistics panel that holds a loading spinner, a stats container and a
 * purchase overlay whose button opens BillingActivity. Subclasses supply load, which fetches data
 * of type T for a ticker and reports through the callback, and bind, which fills the stats from
 * that data. showLoading and hideLoading swap the spinner and the stats while a load runs.
 */
package com.solnonex.uplift.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.solnonex.uplift.R;
import com.solnonex.uplift.billing.BillingActivity;
import com.solnonex.uplift.databinding.StatsCardInnerBinding;
import com.solnonex.uplift.util.Fonts;
import com.solnonex.uplift.util.Util;

public abstract class StatsCardView<T> extends CardView {
    protected ProgressBar mLoading;
    protected StockStatsContainer mStats;
    protected View mBuyOverlay;

    private StatsCardInnerBinding mViewBinding;

    public StatsCardView(Context context) {
        this(context, null);
    }

    public StatsCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.stats_card_inner, this);
        mViewBinding = StatsCardInnerBinding.bind(this);
        mLoading = mViewBinding.quoteLoading;
        mStats = mViewBinding.stockStats;
        mBuyOverlay = mViewBinding.buyOverlay;

        TextView buyPrompt = mViewBinding.buyPrompt;
        Button buyButton = mViewBinding.buyButton;
        buyPrompt.setTypeface(Fonts.get().GOTHAM_MEDIUM());
        buyButton.setTypeface(Fonts.get().GOTHAM_MEDIUM());

        // Starts the billing screen from the context the card was constructed with.
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, BillingActivity.class);
                context.startActivity(i);
            }
        });
    }

    /**
     * StatsCardAdapter passes forceRefresh and callback through for the basic card and loads the
     * advanced card with false and null.
     */
    public abstract void load(final String ticker, final boolean forceRefresh, Util.Function<T> callback);

    protected abstract void bind(T data);

    public void hideBuyOverlay() {
        if (mBuyOverlay != null) {
            mBuyOverlay.setVisibility(View.GONE);
        }
    }

    protected void showLoading() {
        if (mLoading != null && mStats != null) {
            mLoading.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space of the stats area while the spinner
            // shows.
            mStats.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideLoading() {
        if (mLoading != null && mStats != null) {
            mLoading.setVisibility(View.GONE);
            mStats.setVisibility(View.VISIBLE);
        }
    }
}

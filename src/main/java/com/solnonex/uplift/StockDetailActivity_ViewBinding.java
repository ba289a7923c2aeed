/*
 * Fills nine view fields of a StockDetailActivity from a root view and nulls them all on unbind:
 * the refresh layout, scroll view, toolbar, ticker and price texts, card pager with its dot tabs,
 * add button and chart. The one-argument constructor uses the window's decor view as that root. It
 * must therefore run after the activity's content view is set, or the required lookups find
 * nothing and fail.
 */
package com.solnonex.uplift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnonex.uplift.view.LockableScrollView;
import com.solnonex.uplift.view.StockChartView;

public class StockDetailActivity_ViewBinding implements Unbinder {
  private StockDetailActivity target;

  @UiThread
  public StockDetailActivity_ViewBinding(StockDetailActivity target) {
    // The decor view is the top of the window's view tree, so every id in the activity's layout
    // lies somewhere beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockDetailActivity_ViewBinding(StockDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, stops construction with an
    // error naming the quoted field.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", LockableScrollView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTickerView = Utils.findRequiredViewAsType(source, R.id.ticker, "field 'mTickerView'", TextView.class);
    target.mLastPriceView = Utils.findRequiredViewAsType(source, R.id.last_price, "field 'mLastPriceView'", TextView.class);
    target.mCardViewpager = Utils.findRequiredViewAsType(source, R.id.card_viewpager, "field 'mCardViewpager'", ViewPager.class);
    target.mCardDots = Utils.findRequiredViewAsType(source, R.id.card_dots, "field 'mCardDots'", TabLayout.class);
    target.mAddToPortfolio = Utils.findRequiredViewAsType(source, R.id.add_to_portfolio, "field 'mAddToPortfolio'", Button.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.stock_chart, "field 'mChart'", StockChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes any repeated unbind hit the check above and
    // throw.
    this.target = null;

    target.mRefresh = null;
    target.mScrollView = null;
    target.mToolbar = null;
    target.mTickerView = null;
    target.mLastPriceView = null;
    target.mCardViewpager = null;
    target.mCardDots = null;
    target.mAddToPortfolio = null;
    target.mChart = null;
  }
}

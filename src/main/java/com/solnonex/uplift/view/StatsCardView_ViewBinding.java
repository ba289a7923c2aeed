/*
 * Connects a StatsCardView's loading spinner, stats container, buy overlay, buy prompt text and
 * buy button to its fields, and clears all five on unbind.
 */
package com.solnonex.uplift.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnonex.uplift.R;

public class StatsCardView_ViewBinding implements Unbinder {
  private StatsCardView target;

  @UiThread
  public StatsCardView_ViewBinding(StatsCardView target) {
    // The card searches its own children, so its layout must be in place before this constructor
    // runs.
    this(target, target);
  }

  @UiThread
  public StatsCardView_ViewBinding(StatsCardView target, View source) {
    this.target = target;

    target.mLoading = Utils.findRequiredViewAsType(source, R.id.quote_loading, "field 'mLoading'", ProgressBar.class);
    target.mStats = Utils.findRequiredViewAsType(source, R.id.stock_stats, "field 'mStats'", StockStatsContainer.class);
    // The overlay is kept as a plain View, so only its presence is checked, not its type.
    target.mBuyOverlay = Utils.findRequiredView(source, R.id.buy_overlay, "field 'mBuyOverlay'");
    target.mBuyPrompt = Utils.findRequiredViewAsType(source, com.solnonex.uptick.R.id.buy_prompt, "field 'mBuyPrompt'", TextView.class);
    target.mBuyButton = Utils.findRequiredViewAsType(source, com.solnonex.uptick.R.id.buy_button, "field 'mBuyButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatsCardView target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoading = null;
    target.mStats = null;
    target.mBuyOverlay = null;
    target.mBuyPrompt = null;
    target.mBuyButton = null;
  }
}

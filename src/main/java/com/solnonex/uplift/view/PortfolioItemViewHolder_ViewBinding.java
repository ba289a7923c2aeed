/*
 * Binds a portfolio row's four text views onto a PortfolioItemViewHolder: ticker, company name,
 * quote and daily gain or loss. Unbind nulls them again. PortfolioAdapter creates this holder for
 * each ticker row and binds either a full quote or just the ticker through it.
 */
package com.solnonex.uplift.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnonex.uplift.R;

public class PortfolioItemViewHolder_ViewBinding implements Unbinder {
  private PortfolioItemViewHolder target;

  @UiThread
  public PortfolioItemViewHolder_ViewBinding(PortfolioItemViewHolder target, View source) {
    // All four ids must exist under source as TextViews, or construction fails before the holder
    // can be used.
    this.target = target;

    target.mTickerView = Utils.findRequiredViewAsType(source, R.id.ticker, "field 'mTickerView'", TextView.class);
    target.mCompanyNameView = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyNameView'", TextView.class);
    target.mQuoteView = Utils.findRequiredViewAsType(source, R.id.quote, "field 'mQuoteView'", TextView.class);
    target.mDailyGainLossView = Utils.findRequiredViewAsType(source, R.id.daily_gain_loss, "field 'mDailyGainLossView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind throw rather than run again.
    this.target = null;

    target.mTickerView = null;
    target.mCompanyNameView = null;
    target.mQuoteView = null;
    target.mDailyGainLossView = null;
  }
}

/*
 * Finds the portfolio name text and the edit icon inside a drawer row's view, stores them on a
 * PortfolioDrawerItemViewHolder, and clears both on unbind.
 */
package com.solnonex.uplift.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnonex.uplift.R;

public class PortfolioDrawerItemViewHolder_ViewBinding implements Unbinder {
  private PortfolioDrawerItemViewHolder target;

  @UiThread
  public PortfolioDrawerItemViewHolder_ViewBinding(PortfolioDrawerItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted label names the field in the error raised when the id is missing or the view has
    // another type.
    target.mPortfolioName = Utils.findRequiredViewAsType(source, R.id.portfolio_name, "field 'mPortfolioName'", TextView.class);
    target.mEditButton = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioDrawerItemViewHolder target = this.target;
    // Unbinding twice throws, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortfolioName = null;
    target.mEditButton = null;
  }
}

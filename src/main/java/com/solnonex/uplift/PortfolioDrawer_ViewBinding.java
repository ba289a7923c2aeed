/*
 * Looks up the portfolio list and the add-portfolio button under a given root view, stores them in
 * a PortfolioDrawer's fields, and sets both fields back to null on unbind.
 */
package com.solnonex.uplift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PortfolioDrawer_ViewBinding implements Unbinder {
  private PortfolioDrawer target;

  @UiThread
  public PortfolioDrawer_ViewBinding(PortfolioDrawer target, View source) {
    this.target = target;

    // The quoted label names the field in the error the binding library raises when the id is
    // absent or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.portfolio_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddPortfolioButton = Utils.findRequiredViewAsType(source, R.id.add_portfolio, "field 'mAddPortfolioButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioDrawer target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAddPortfolioButton = null;
  }
}

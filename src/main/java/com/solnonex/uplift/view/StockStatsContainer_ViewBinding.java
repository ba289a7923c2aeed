/*
 * Binds ten StockStatView cells, two columns of five, to a StockStatsContainer's fields and clears
 * them on unbind. Ids left_field1 to left_field5 map to mLeftField1 to mLeftField5, and the right
 * ids map to the right fields the same way, so each field follows its id's number. With one
 * argument the container searches its own children, so its layout must already be inflated.
 */
package com.solnonex.uplift.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnonex.uplift.R;

public class StockStatsContainer_ViewBinding implements Unbinder {
  private StockStatsContainer target;

  @UiThread
  public StockStatsContainer_ViewBinding(StockStatsContainer target) {
    this(target, target);
  }

  @UiThread
  public StockStatsContainer_ViewBinding(StockStatsContainer target, View source) {
    this.target = target;

    // Each cell must be a StockStatView or a subclass; a missing or mistyped id stops construction
    // with the quoted field name.
    target.mLeftField1 = Utils.findRequiredViewAsType(source, R.id.left_field1, "field 'mLeftField1'", StockStatView.class);
    target.mLeftField2 = Utils.findRequiredViewAsType(source, R.id.left_field2, "field 'mLeftField2'", StockStatView.class);
    target.mLeftField3 = Utils.findRequiredViewAsType(source, R.id.left_field3, "field 'mLeftField3'", StockStatView.class);
    target.mLeftField4 = Utils.findRequiredViewAsType(source, R.id.left_field4, "field 'mLeftField4'", StockStatView.class);
    target.mLeftField5 = Utils.findRequiredViewAsType(source, R.id.left_field5, "field 'mLeftField5'", StockStatView.class);

    // The right column repeats the left column's 1-to-5 numbering.
    target.mRightField1 = Utils.findRequiredViewAsType(source, R.id.right_field1, "field 'mRightField1'", StockStatView.class);
    target.mRightField2 = Utils.findRequiredViewAsType(source, R.id.right_field2, "field 'mRightField2'", StockStatView.class);
    target.mRightField3 = Utils.findRequiredViewAsType(source, R.id.right_field3, "field 'mRightField3'", StockStatView.class);
    target.mRightField4 = Utils.findRequiredViewAsType(source, R.id.right_field4, "field 'mRightField4'", StockStatView.class);
    target.mRightField5 = Utils.findRequiredViewAsType(source, R.id.right_field5, "field 'mRightField5'", StockStatView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockStatsContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws because target is already null.
    this.target = null;

    target.mLeftField1 = null;
    target.mLeftField2 = null;
    target.mLeftField3 = null;
    target.mLeftField4 = null;
    target.mLeftField5 = null;

    // Both columns are cleared, so no cell view stays reachable through the container's fields.
    target.mRightField1 = null;
    target.mRightField2 = null;
    target.mRightField3 = null;
    target.mRightField4 = null;
    target.mRightField5 = null;
  }
}

/*
 * Binds an alert row's text input, above-or-below button and delete icon onto a
 * StockAlertItemView, and nulls them on unbind.
 */
package com.solnonex.uplift.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnonex.uplift.R;

public class StockAlertItemView_ViewBinding implements Unbinder {
  private StockAlertItemView target;

  @UiThread
  public StockAlertItemView_ViewBinding(StockAlertItemView target) {
    // The view searches its own children, so it must already contain its layout when this runs.
    this(target, target);
  }

  @UiThread
  public StockAlertItemView_ViewBinding(StockAlertItemView target, View source) {
    this.target = target;

    // A missing id or a view of another type stops construction with an error naming the quoted
    // field.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
    target.mAboveOrBelowButton = Utils.findRequiredViewAsType(source, R.id.above_or_below, "field 'mAboveOrBelowButton'", Button.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockAlertItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a second unbind into an IllegalStateException.
    this.target = null;

    target.mInput = null;
    target.mAboveOrBelowButton = null;
    target.mDeleteButton = null;
  }
}

/*
 * Attaches the rating message text and the yes and no buttons of a RatePromptView to its fields,
 * and clears them on unbind.
 */
package com.solnonex.uplift.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnonex.uplift.R;

public class RatePromptView_ViewBinding implements Unbinder {
  private RatePromptView target;

  @UiThread
  public RatePromptView_ViewBinding(RatePromptView target) {
    // Passing the view as its own source searches its children, so its layout must already be
    // inflated into it when this runs.
    this(target, target);
  }

  @UiThread
  public RatePromptView_ViewBinding(RatePromptView target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or the view has another
    // type.
    target.mRateMessage = Utils.findRequiredViewAsType(source, R.id.rate_msg, "field 'mRateMessage'", TextView.class);
    target.mYesButton = Utils.findRequiredViewAsType(source, R.id.rate_yes, "field 'mYesButton'", Button.class);
    target.mNoButton = Utils.findRequiredViewAsType(source, R.id.rate_no, "field 'mNoButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatePromptView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind throw.
    this.target = null;

    target.mRateMessage = null;
    target.mYesButton = null;
    target.mNoButton = null;
  }
}

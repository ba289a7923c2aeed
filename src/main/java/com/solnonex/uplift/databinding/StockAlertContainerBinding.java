/*
 * Binds a LinearLayout-rooted layout holding a title, an add icon and an alerts container. Here
 * inflate creates the root without attaching it, adds it to the parent itself when asked, then
 * binds that new root. getRoot exposes the root as a LinearLayout directly. bind expects its
 * argument to be a LinearLayout and reports the first missing child id by resource name.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class StockAlertContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addAlert;

  @NonNull
  public final LinearLayout alerts;

  @NonNull
  public final TextView title;

  private StockAlertContainerBinding(@NonNull LinearLayout rootView, @NonNull ImageView addAlert,
      @NonNull LinearLayout alerts, @NonNull TextView title) {
    this.rootView = rootView;
    this.addAlert = addAlert;
    this.alerts = alerts;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockAlertContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the root gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockAlertContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout params, and the
    // addView below does the attaching. Calling with attachToParent true and a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.stock_alert_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockAlertContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_alert;
      ImageView addAlert = ViewBindings.findChildViewById(rootView, id);
      if (addAlert == null) {
        break missingId;
      }

      id = R.id.alerts;
      LinearLayout alerts = ViewBindings.findChildViewById(rootView, id);
      if (alerts == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new StockAlertContainerBinding((LinearLayout) rootView, addAlert, alerts, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

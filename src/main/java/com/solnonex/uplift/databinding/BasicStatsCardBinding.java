/*
 * Wraps a basic stats card layout whose root is itself a BasicStatsCardView, so the binding
 * exposes only that root and does no child lookups. inflate creates the view and hands it to bind,
 * which checks for null and casts.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solnonex.uplift.R;
import com.solnonex.uplift.view.BasicStatsCardView;

public final class BasicStatsCardBinding implements ViewBinding {
  @NonNull
  private final BasicStatsCardView rootView;

  private BasicStatsCardBinding(@NonNull BasicStatsCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BasicStatsCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicStatsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicStatsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent because attach is false. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.basic_stats_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicStatsCardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a BasicStatsCardView.
    return new BasicStatsCardBinding((BasicStatsCardView) rootView);
  }
}

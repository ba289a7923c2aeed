/*
 * Binds R.layout.advanced_stats_card, whose root is an AdvancedStatsCardView and which exposes no
 * child IDs, so the binding holds only that root.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solnonex.uplift.R;
import com.solnonex.uplift.view.AdvancedStatsCardView;

public final class AdvancedStatsCardBinding implements ViewBinding {
  @NonNull
  private final AdvancedStatsCardView rootView;

  private AdvancedStatsCardBinding(@NonNull AdvancedStatsCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AdvancedStatsCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedStatsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedStatsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.advanced_stats_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedStatsCardBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this check makes a null root fail at once with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an AdvancedStatsCardView throws ClassCastException here.
    return new AdvancedStatsCardBinding((AdvancedStatsCardView) rootView);
  }
}

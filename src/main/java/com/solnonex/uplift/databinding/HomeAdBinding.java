/*
 * Wraps an ad slot layout whose root LinearLayout is also exposed as adFrame, so both fields hold
 * the same view and no child lookup is done. inflate creates the view, and bind checks for null
 * before casting.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solnonex.uplift.R;

public final class HomeAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adFrame;

  private HomeAdBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adFrame) {
    this.rootView = rootView;
    this.adFrame = adFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so the root is returned. addView runs only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.home_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAdBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the ad frame itself and is cast directly. A root of another type throws
    // ClassCastException.
    LinearLayout adFrame = (LinearLayout) rootView;

    return new HomeAdBinding((LinearLayout) rootView, adFrame);
  }
}

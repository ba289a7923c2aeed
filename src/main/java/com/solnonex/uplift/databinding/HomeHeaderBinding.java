/*
 * Wraps a header layout made of one TextView, exposed both as the root and as portfolioTitle, so
 * no child lookup is needed. inflate creates the view, and bind checks it for null before casting.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solnonex.uplift.R;

public final class HomeHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView portfolioTitle;

  private HomeHeaderBinding(@NonNull TextView rootView, @NonNull TextView portfolioTitle) {
    this.rootView = rootView;
    this.portfolioTitle = portfolioTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the TextView itself is returned. addView runs only on request and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // portfolioTitle and rootView end up as the same object. A root that is not a TextView throws
    // ClassCastException.
    TextView portfolioTitle = (TextView) rootView;

    return new HomeHeaderBinding((TextView) rootView, portfolioTitle);
  }
}

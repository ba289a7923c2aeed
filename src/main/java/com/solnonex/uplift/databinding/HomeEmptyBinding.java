/*
 * Wraps an empty-portfolio layout that consists of a single TextView, exposed both as the root and
 * as emptyPortfolioView. No children are searched. inflate creates the view, and bind checks it
 * for null before casting.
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

public final class HomeEmptyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView emptyPortfolioView;

  private HomeEmptyBinding(@NonNull TextView rootView, @NonNull TextView emptyPortfolioView) {
    this.rootView = rootView;
    this.emptyPortfolioView = emptyPortfolioView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so the TextView itself is returned. addView runs only on request and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.home_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view, so both fields point to one object. A root that is not a TextView
    // throws ClassCastException.
    TextView emptyPortfolioView = (TextView) rootView;

    return new HomeEmptyBinding((TextView) rootView, emptyPortfolioView);
  }
}

/*
 * Gives typed access to the main screen layout, R.layout.activity_main: a BottomNavigationView, a
 * plain View and three FrameLayout containers under a CoordinatorLayout root. inflate builds the
 * tree and calls bind. bind looks up each child by ID in a fixed order and throws a
 * NullPointerException naming the first missing one; otherwise it returns a binding whose final
 * fields never change.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solnonex.uplift.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  /**
   * Typed as plain View, so any view class under this ID passes bind, and callers get no
   * widget-specific methods from it.
   */
  @NonNull
  public final View fakeToolbar;

  @NonNull
  public final FrameLayout newsFragmentContainer;

  @NonNull
  public final FrameLayout portfolioFragmentContainer;

  /**
   * Refers to the same object as rootView, because bind sets it by casting the root rather than by
   * a child lookup.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @NonNull
  public final FrameLayout settingsFragmentContainer;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull View fakeToolbar,
      @NonNull FrameLayout newsFragmentContainer, @NonNull FrameLayout portfolioFragmentContainer,
      @NonNull CoordinatorLayout rootCoordinator, @NonNull FrameLayout settingsFragmentContainer) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.fakeToolbar = fakeToolbar;
    this.newsFragmentContainer = newsFragmentContainer;
    this.portfolioFragmentContainer = portfolioFragmentContainer;
    this.rootCoordinator = rootCoordinator;
    this.settingsFragmentContainer = settingsFragmentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; attachment happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.fake_toolbar;
      View fakeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fakeToolbar == null) {
        break missingId;
      }

      id = R.id.news_fragment_container;
      FrameLayout newsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.portfolio_fragment_container;
      FrameLayout portfolioFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (portfolioFragmentContainer == null) {
        break missingId;
      }

      // Taken by casting rootView because the field stands for the root itself, and
      // findChildViewById only searches below the root. The cast runs before the settings
      // container lookup, so a root that is not a CoordinatorLayout throws ClassCastException even
      // if that container is also missing.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      id = R.id.settings_fragment_container;
      FrameLayout settingsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsFragmentContainer == null) {
        break missingId;
      }

      return new ActivityMainBinding((CoordinatorLayout) rootView, bottomNav, fakeToolbar,
          newsFragmentContainer, portfolioFragmentContainer, rootCoordinator,
          settingsFragmentContainer);
    }
    // Only a break out of the block reaches this point; id then holds the last ID tried, which is
    // the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

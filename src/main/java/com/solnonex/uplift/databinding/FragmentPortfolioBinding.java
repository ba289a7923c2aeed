/*
 * Wraps the portfolio screen layout, whose root is a DrawerLayout holding a RecyclerView and a
 * swipe-to-refresh container. bind casts the root once and exposes it both through getRoot and as
 * the drawerLayout field. It then looks up the two children by id and throws on the first absent
 * one.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class FragmentPortfolioBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView, since bind assigns both from the one root view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView portfolioRecyclerview;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentPortfolioBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull RecyclerView portfolioRecyclerview,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.portfolioRecyclerview = portfolioRecyclerview;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPortfolioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPortfolioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root, not parent, comes back. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_portfolio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPortfolioBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is used directly rather than searched for, and this cast runs before any id is
      // set. A root of another type therefore throws ClassCastException before the missing-view
      // path is reached.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.portfolio_recyclerview;
      RecyclerView portfolioRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (portfolioRecyclerview == null) {
        break missingId;
      }

      // If both children are missing, the break already happened at portfolio_recyclerview, so
      // that name is the one reported.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentPortfolioBinding((DrawerLayout) rootView, drawerLayout, portfolioRecyclerview,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

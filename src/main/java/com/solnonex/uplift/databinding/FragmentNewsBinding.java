/*
 * Wraps the news screen layout: a LinearLayout root holding an empty-state text, a progress bar, a
 * swipe-to-refresh container and a RecyclerView list. Callers inflate it through either inflate
 * overload, which hands the tree to bind. bind resolves the four children by id in a fixed order
 * and throws on the first one that is absent. The resulting binding keeps final references, so the
 * views are found once rather than on every access.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyNewsView;

  @NonNull
  public final ProgressBar newsLoader;

  @NonNull
  public final SwipeRefreshLayout newsSwipeRefresh;

  @NonNull
  public final RecyclerView newsTabList;

  private FragmentNewsBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyNewsView,
      @NonNull ProgressBar newsLoader, @NonNull SwipeRefreshLayout newsSwipeRefresh,
      @NonNull RecyclerView newsTabList) {
    this.rootView = rootView;
    this.emptyNewsView = emptyNewsView;
    this.newsLoader = newsLoader;
    this.newsSwipeRefresh = newsSwipeRefresh;
    this.newsTabList = newsTabList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the inflated root, not parent. The addView below
    // attaches it only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is empty_news_view, news_loader, news_swipe_refresh, news_tab_list. id holds the
    // view being sought, so the error names the first missing view in that order.
    missingId: {
      id = R.id.empty_news_view;
      TextView emptyNewsView = ViewBindings.findChildViewById(rootView, id);
      if (emptyNewsView == null) {
        break missingId;
      }

      id = R.id.news_loader;
      ProgressBar newsLoader = ViewBindings.findChildViewById(rootView, id);
      if (newsLoader == null) {
        break missingId;
      }

      id = R.id.news_swipe_refresh;
      SwipeRefreshLayout newsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (newsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.news_tab_list;
      RecyclerView newsTabList = ViewBindings.findChildViewById(rootView, id);
      if (newsTabList == null) {
        break missingId;
      }

      // Only reached when all four views exist. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentNewsBinding((LinearLayout) rootView, emptyNewsView, newsLoader,
          newsSwipeRefresh, newsTabList);
    }
    // Resolves the saved id to its resource name, so the message shows a name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

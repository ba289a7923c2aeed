/*
 * Wraps a card's buy button, overlay, prompt text, quote progress bar and stats container in one
 * object of typed references. inflate adds the stats_card_inner views directly to the given parent
 * and binds against that parent. bind can also be called on any view tree that contains the five
 * ids. Lookups run in field order and stop at the first absent id, which is reported by resource
 * name in a NullPointerException, so no partly filled instance exists.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;
import com.solnonex.uplift.view.StockStatsContainer;

public final class StatsCardInnerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final FrameLayout buyOverlay;

  @NonNull
  public final TextView buyPrompt;

  @NonNull
  public final ProgressBar quoteLoading;

  @NonNull
  public final StockStatsContainer stockStats;

  private StatsCardInnerBinding(@NonNull View rootView, @NonNull AppCompatButton buyButton,
      @NonNull FrameLayout buyOverlay, @NonNull TextView buyPrompt,
      @NonNull ProgressBar quoteLoading, @NonNull StockStatsContainer stockStats) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.buyOverlay = buyOverlay;
    this.buyPrompt = buyPrompt;
    this.quoteLoading = quoteLoading;
    this.stockStats = stockStats;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsCardInnerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. If parent already holds a view
    // with one of these ids, the lookup may return that earlier view instead of the new one.
    inflater.inflate(R.layout.stats_card_inner, parent);
    return bind(parent);
  }

  @NonNull
  public static StatsCardInnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buy_button;
      AppCompatButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buy_overlay;
      FrameLayout buyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (buyOverlay == null) {
        break missingId;
      }

      id = R.id.buy_prompt;
      TextView buyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (buyPrompt == null) {
        break missingId;
      }

      id = R.id.quote_loading;
      ProgressBar quoteLoading = ViewBindings.findChildViewById(rootView, id);
      if (quoteLoading == null) {
        break missingId;
      }

      id = R.id.stock_stats;
      StockStatsContainer stockStats = ViewBindings.findChildViewById(rootView, id);
      if (stockStats == null) {
        break missingId;
      }

      return new StatsCardInnerBinding(rootView, buyButton, buyOverlay, buyPrompt, quoteLoading,
          stockStats);
    }
    // Only reached through a break, so id holds the one id that was missing. For example, it is
    // quote_loading when the first three lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

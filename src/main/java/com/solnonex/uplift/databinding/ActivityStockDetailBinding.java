/*
 * Binds the views of R.layout.activity_stock_detail into one object: a StockChartView, several
 * TextViews and buttons, a ViewPager with a TabLayout, a RecyclerView with a ProgressBar, a
 * LockableScrollView and a SwipeRefreshLayout. The three-argument inflate creates the tree and
 * passes it to bind; the one-argument form passes no parent. bind resolves 17 IDs in order and
 * throws a NullPointerException naming the first one that is absent. Otherwise it wraps the root
 * and all references in a binding with final fields.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solnonex.uplift.R;
import com.solnonex.uplift.view.LockableScrollView;
import com.solnonex.uplift.view.StockChartView;

public final class ActivityStockDetailBinding implements ViewBinding {
  /**
   * Holds the same FrameLayout as rootFrame; getRoot returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout adFrame;

  @NonNull
  public final Space adSpacer;

  @NonNull
  public final AppCompatButton addToPortfolio;

  /**
   * bind only finds this TabLayout and the ViewPager below; it does not connect them to each
   * other.
   */
  @NonNull
  public final TabLayout cardDots;

  @NonNull
  public final ViewPager cardViewpager;

  @NonNull
  public final TextView lastPrice;

  @NonNull
  public final AppCompatButton newsBuyButton;

  @NonNull
  public final RelativeLayout newsBuyModule;

  @NonNull
  public final TextView newsBuyPrompt;

  @NonNull
  public final TextView newsInfo;

  @NonNull
  public final RecyclerView newsList;

  @NonNull
  public final ProgressBar newsSpinner;

  @NonNull
  public final FrameLayout rootFrame;

  /**
   * The lookup matches only the ID, and the cast to LockableScrollView or StockChartView happens
   * on assignment, so the layout must declare these classes or subclasses of them under these IDs.
   */
  @NonNull
  public final LockableScrollView scrollview;

  @NonNull
  public final StockChartView stockChart;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView ticker;

  @NonNull
  public final Toolbar toolbar;

  private ActivityStockDetailBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout adFrame,
      @NonNull Space adSpacer, @NonNull AppCompatButton addToPortfolio,
      @NonNull TabLayout cardDots, @NonNull ViewPager cardViewpager, @NonNull TextView lastPrice,
      @NonNull AppCompatButton newsBuyButton, @NonNull RelativeLayout newsBuyModule,
      @NonNull TextView newsBuyPrompt, @NonNull TextView newsInfo, @NonNull RecyclerView newsList,
      @NonNull ProgressBar newsSpinner, @NonNull FrameLayout rootFrame,
      @NonNull LockableScrollView scrollview, @NonNull StockChartView stockChart,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView ticker, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.adSpacer = adSpacer;
    this.addToPortfolio = addToPortfolio;
    this.cardDots = cardDots;
    this.cardViewpager = cardViewpager;
    this.lastPrice = lastPrice;
    this.newsBuyButton = newsBuyButton;
    this.newsBuyModule = newsBuyModule;
    this.newsBuyPrompt = newsBuyPrompt;
    this.newsInfo = newsInfo;
    this.newsList = newsList;
    this.newsSpinner = newsSpinner;
    this.rootFrame = rootFrame;
    this.scrollview = scrollview;
    this.stockChart = stockChart;
    this.swipeRefresh = swipeRefresh;
    this.ticker = ticker;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStockDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation generates no LayoutParams from a container for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStockDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attachToParent is true, so the returned View is the layout
    // root; the addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_stock_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStockDetailBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.ad_frame;
      // Order matters for error reporting: if news_list and ticker were both missing, the message
      // would name news_list, because the block exits at the first null.
      LinearLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.ad_spacer;
      Space adSpacer = ViewBindings.findChildViewById(rootView, id);
      if (adSpacer == null) {
        break missingId;
      }

      id = R.id.add_to_portfolio;
      AppCompatButton addToPortfolio = ViewBindings.findChildViewById(rootView, id);
      if (addToPortfolio == null) {
        break missingId;
      }

      id = R.id.card_dots;
      TabLayout cardDots = ViewBindings.findChildViewById(rootView, id);
      if (cardDots == null) {
        break missingId;
      }

      id = R.id.card_viewpager;
      ViewPager cardViewpager = ViewBindings.findChildViewById(rootView, id);
      if (cardViewpager == null) {
        break missingId;
      }

      id = R.id.last_price;
      TextView lastPrice = ViewBindings.findChildViewById(rootView, id);
      if (lastPrice == null) {
        break missingId;
      }

      id = R.id.news_buy_button;
      AppCompatButton newsBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (newsBuyButton == null) {
        break missingId;
      }

      id = R.id.news_buy_module;
      RelativeLayout newsBuyModule = ViewBindings.findChildViewById(rootView, id);
      if (newsBuyModule == null) {
        break missingId;
      }

      id = R.id.news_buy_prompt;
      TextView newsBuyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (newsBuyPrompt == null) {
        break missingId;
      }

      id = R.id.news_info;
      TextView newsInfo = ViewBindings.findChildViewById(rootView, id);
      if (newsInfo == null) {
        break missingId;
      }

      id = R.id.news_list;
      RecyclerView newsList = ViewBindings.findChildViewById(rootView, id);
      if (newsList == null) {
        break missingId;
      }

      id = R.id.news_spinner;
      ProgressBar newsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (newsSpinner == null) {
        break missingId;
      }

      // This cast runs between lookups, so a root that is not a FrameLayout throws
      // ClassCastException even when a later ID such as stock_chart is also missing.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.scrollview;
      LockableScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.stock_chart;
      StockChartView stockChart = ViewBindings.findChildViewById(rootView, id);
      if (stockChart == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.ticker;
      TextView ticker = ViewBindings.findChildViewById(rootView, id);
      if (ticker == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView again yields the object already held in rootFrame, so both fields refer
      // to one view.
      return new ActivityStockDetailBinding((FrameLayout) rootView, adFrame, adSpacer,
          addToPortfolio, cardDots, cardViewpager, lastPrice, newsBuyButton, newsBuyModule,
          newsBuyPrompt, newsInfo, newsList, newsSpinner, rootFrame, scrollview, stockChart,
          swipeRefresh, ticker, toolbar);
    }
    // getResourceName converts the failing integer ID into its readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

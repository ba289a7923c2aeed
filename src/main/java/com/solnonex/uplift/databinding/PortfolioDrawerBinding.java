/*
 * Binds the side drawer layout: a RelativeLayout root holding an add button, a RecyclerView, three
 * spinner and title pairs, three switches, a legal text and a ConstraintLayout Group. bind
 * resolves thirteen child ids in the alphabetical order of the fields and takes leftDrawer from
 * the root. Every child must be present, so a layout variant that drops any of them makes bind
 * throw rather than return a binding with a null field. The class sets no adapters or listeners;
 * it only hands out the found views for callers to configure.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

/**
 * Fields are final and set once, so a binding stays tied to the view tree it was built from; to
 * bind a new tree, call bind or inflate again.
 */
public final class PortfolioDrawerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton addPortfolio;

  @NonNull
  public final SwitchCompat bloombergToggle;

  /**
   * Bound like the other views; its presence is required even though it is a helper rather than
   * visible content.
   */
  @NonNull
  public final Group debugOptions;

  @NonNull
  public final SwitchCompat forceAdsToggle;

  @NonNull
  public final Spinner homeNewsSelectorSpinner;

  @NonNull
  public final TextView homeNewsSelectorTitle;

  /**
   * Same object as getRoot returns, because bind passes the cast root in both positions.
   */
  @NonNull
  public final RelativeLayout leftDrawer;

  @NonNull
  public final AppCompatTextView legal;

  @NonNull
  public final Spinner newsSelectorSpinner;

  @NonNull
  public final TextView newsSelectorTitle;

  @NonNull
  public final Spinner nightSelectorSpinner;

  @NonNull
  public final TextView nightSelectorTitle;

  /**
   * Bound as found; nothing here attaches an adapter, so what the list shows depends entirely on
   * the caller.
   */
  @NonNull
  public final RecyclerView portfolioList;

  @NonNull
  public final SwitchCompat removeAdsToggle;

  /**
   * Private constructor: only bind creates instances, after checking each child for null, which is
   * what the NonNull markings rely on.
   */
  private PortfolioDrawerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton addPortfolio, @NonNull SwitchCompat bloombergToggle,
      @NonNull Group debugOptions, @NonNull SwitchCompat forceAdsToggle,
      @NonNull Spinner homeNewsSelectorSpinner, @NonNull TextView homeNewsSelectorTitle,
      @NonNull RelativeLayout leftDrawer, @NonNull AppCompatTextView legal,
      @NonNull Spinner newsSelectorSpinner, @NonNull TextView newsSelectorTitle,
      @NonNull Spinner nightSelectorSpinner, @NonNull TextView nightSelectorTitle,
      @NonNull RecyclerView portfolioList, @NonNull SwitchCompat removeAdsToggle) {
    this.rootView = rootView;
    this.addPortfolio = addPortfolio;
    this.bloombergToggle = bloombergToggle;
    this.debugOptions = debugOptions;
    this.forceAdsToggle = forceAdsToggle;
    this.homeNewsSelectorSpinner = homeNewsSelectorSpinner;
    this.homeNewsSelectorTitle = homeNewsSelectorTitle;
    this.leftDrawer = leftDrawer;
    this.legal = legal;
    this.newsSelectorSpinner = newsSelectorSpinner;
    this.newsSelectorTitle = newsSelectorTitle;
    this.nightSelectorSpinner = nightSelectorSpinner;
    this.nightSelectorTitle = nightSelectorTitle;
    this.portfolioList = portfolioList;
    this.removeAdsToggle = removeAdsToggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, no attach, so the root is returned detached and without
    // parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but never lets the inflater attach; addView below
    // does that, and fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.portfolio_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioDrawerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing:
      // the alphabetically first one wins.
      id = R.id.add_portfolio;
      AppCompatButton addPortfolio = ViewBindings.findChildViewById(rootView, id);
      if (addPortfolio == null) {
        break missingId;
      }

      id = R.id.bloomberg_toggle;
      SwitchCompat bloombergToggle = ViewBindings.findChildViewById(rootView, id);
      if (bloombergToggle == null) {
        break missingId;
      }

      id = R.id.debug_options;
      Group debugOptions = ViewBindings.findChildViewById(rootView, id);
      if (debugOptions == null) {
        break missingId;
      }

      id = R.id.force_ads_toggle;
      SwitchCompat forceAdsToggle = ViewBindings.findChildViewById(rootView, id);
      if (forceAdsToggle == null) {
        break missingId;
      }

      id = R.id.home_news_selector_spinner;
      Spinner homeNewsSelectorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (homeNewsSelectorSpinner == null) {
        break missingId;
      }

      id = R.id.home_news_selector_title;
      TextView homeNewsSelectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeNewsSelectorTitle == null) {
        break missingId;
      }

      // The root cast sits midway in the lookups, so a root of the wrong type throws
      // ClassCastException only after the first six children were found.
      RelativeLayout leftDrawer = (RelativeLayout) rootView;

      id = R.id.legal;
      AppCompatTextView legal = ViewBindings.findChildViewById(rootView, id);
      if (legal == null) {
        break missingId;
      }

      id = R.id.news_selector_spinner;
      Spinner newsSelectorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (newsSelectorSpinner == null) {
        break missingId;
      }

      id = R.id.news_selector_title;
      TextView newsSelectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsSelectorTitle == null) {
        break missingId;
      }

      id = R.id.night_selector_spinner;
      Spinner nightSelectorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (nightSelectorSpinner == null) {
        break missingId;
      }

      id = R.id.night_selector_title;
      TextView nightSelectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (nightSelectorTitle == null) {
        break missingId;
      }

      id = R.id.portfolio_list;
      RecyclerView portfolioList = ViewBindings.findChildViewById(rootView, id);
      if (portfolioList == null) {
        break missingId;
      }

      id = R.id.remove_ads_toggle;
      SwitchCompat removeAdsToggle = ViewBindings.findChildViewById(rootView, id);
      if (removeAdsToggle == null) {
        break missingId;
      }

      return new PortfolioDrawerBinding((RelativeLayout) rootView, addPortfolio, bloombergToggle,
          debugOptions, forceAdsToggle, homeNewsSelectorSpinner, homeNewsSelectorTitle, leftDrawer,
          legal, newsSelectorSpinner, newsSelectorTitle, nightSelectorSpinner, nightSelectorTitle,
          portfolioList, removeAdsToggle);
    }
    // For example, if only remove_ads_toggle is missing, all twelve earlier lookups succeed and id
    // equals R.id.remove_ads_toggle when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a row of four text views, for company name, daily gain or loss, quote and ticker, under a
 * RelativeLayout root. bind looks them up in that order. The first one not found aborts with a
 * NullPointerException naming its id; otherwise the binding holds all four.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class PortfolioItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public final fields are set once by the private constructor; callers change what these
   * views display, not which views the fields point to.
   */
  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView dailyGainLoss;

  @NonNull
  public final TextView quote;

  @NonNull
  public final TextView ticker;

  private PortfolioItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView companyName,
      @NonNull TextView dailyGainLoss, @NonNull TextView quote, @NonNull TextView ticker) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.dailyGainLoss = dailyGainLoss;
    this.quote = quote;
    this.ticker = ticker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached, with its layout attributes not yet
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment, if requested, is done by addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.portfolio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.daily_gain_loss;
      TextView dailyGainLoss = ViewBindings.findChildViewById(rootView, id);
      if (dailyGainLoss == null) {
        break missingId;
      }

      // Reached only if company_name and daily_gain_loss were both found; an absent quote stops
      // here and ticker is never searched.
      id = R.id.quote;
      TextView quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      id = R.id.ticker;
      TextView ticker = ViewBindings.findChildViewById(rootView, id);
      if (ticker == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException after all four
      // children were found.
      return new PortfolioItemBinding((RelativeLayout) rootView, companyName, dailyGainLoss, quote,
          ticker);
    }
    // Trace: with company_name and daily_gain_loss present but quote absent, the third lookup
    // returns null, the break leaves id at R.id.quote, and the message names quote even though
    // ticker was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

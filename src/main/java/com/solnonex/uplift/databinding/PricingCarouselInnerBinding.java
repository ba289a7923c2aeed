/*
 * Binds one pricing card: a LinearLayout root with top and bottom border views, a month count and
 * its label, a full price and a subtitle. bind finds six children in the alphabetical order of the
 * fields, takes innerContainer from the root itself, and throws at the first missing child. Both
 * inflate forms create the view tree and delegate to bind, so they share its checks and its error.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class PricingCarouselInnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class under bottom_border is accepted; only its presence is
   * checked.
   */
  @NonNull
  public final View bottomBorder;

  @NonNull
  public final TextView fullPrice;

  /**
   * Always the same object as rootView, since bind casts the root once for each of the two fields.
   */
  @NonNull
  public final LinearLayout innerContainer;

  @NonNull
  public final TextView monthsText;

  @NonNull
  public final TextView numMonths;

  @NonNull
  public final TextView priceSubtitle;

  @NonNull
  public final View topBorder;

  /**
   * Private; bind is the single caller, so every argument has either passed a null check or is the
   * root.
   */
  private PricingCarouselInnerBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomBorder, @NonNull TextView fullPrice,
      @NonNull LinearLayout innerContainer, @NonNull TextView monthsText,
      @NonNull TextView numMonths, @NonNull TextView priceSubtitle, @NonNull View topBorder) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.fullPrice = fullPrice;
    this.innerContainer = innerContainer;
    this.monthsText = monthsText;
    this.numMonths = numMonths;
    this.priceSubtitle = priceSubtitle;
    this.topBorder = topBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PricingCarouselInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the null-parent form: the card is returned detached and without parent-built
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PricingCarouselInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but lets addView below do any attaching;
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.pricing_carousel_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PricingCarouselInnerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bottom_border;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.full_price;
      TextView fullPrice = ViewBindings.findChildViewById(rootView, id);
      if (fullPrice == null) {
        break missingId;
      }

      // The cast sits between the full_price and months_text lookups, so a root that is not a
      // LinearLayout throws ClassCastException after two children were found.
      LinearLayout innerContainer = (LinearLayout) rootView;

      id = R.id.months_text;
      TextView monthsText = ViewBindings.findChildViewById(rootView, id);
      if (monthsText == null) {
        break missingId;
      }

      id = R.id.num_months;
      TextView numMonths = ViewBindings.findChildViewById(rootView, id);
      if (numMonths == null) {
        break missingId;
      }

      id = R.id.price_subtitle;
      TextView priceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (priceSubtitle == null) {
        break missingId;
      }

      id = R.id.top_border;
      // Last lookup: reaching the return means all six children exist.
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      return new PricingCarouselInnerBinding((LinearLayout) rootView, bottomBorder, fullPrice,
          innerContainer, monthsText, numMonths, priceSubtitle, topBorder);
    }
    // For example, if only top_border is missing, the five earlier lookups succeed and id is
    // R.id.top_border at the break, so the message names top_border.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

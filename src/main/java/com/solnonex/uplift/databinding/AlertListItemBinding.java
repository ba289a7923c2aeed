/*
 * Wraps an inflated alert list item layout and holds typed references to its six child views, so
 * callers read them as fields instead of looking them up each time. Either inflate overload
 * inflates the layout and passes the result to bind. bind looks up each required child by id,
 * stops at the first one that is missing and throws. Otherwise it builds the instance around the
 * root. All fields are final and set once in the private constructor, so an instance always
 * carries every view.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class AlertListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView ticker;

  @NonNull
  public final LinearLayout tickerContainer;

  private AlertListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView companyName,
      @NonNull ImageView editButton, @NonNull TextView indicator, @NonNull TextView price,
      @NonNull TextView ticker, @NonNull LinearLayout tickerContainer) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.editButton = editButton;
    this.indicator = indicator;
    this.price = price;
    this.ticker = ticker;
    this.tickerContainer = tickerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and no attach, so layout attributes
   * on the root are not turned into layout params.
   */
  @NonNull
  public static AlertListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the new root rather than the parent, while
    // parent still supplies layout params. The root is then added by hand only when asked, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.alert_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so on a break id names exactly the view that was
    // not found. The order is fixed: if both company_name and price are missing, the error names
    // company_name.
    missingId: {
      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.ticker;
      TextView ticker = ViewBindings.findChildViewById(rootView, id);
      if (ticker == null) {
        break missingId;
      }

      id = R.id.ticker_container;
      LinearLayout tickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tickerContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new AlertListItemBinding((RelativeLayout) rootView, companyName, editButton,
          indicator, price, ticker, tickerContainer);
    }
    // Converts the numeric id into its resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

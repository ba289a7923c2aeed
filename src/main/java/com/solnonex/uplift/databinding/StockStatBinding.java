/*
 * Binds a name text and a value text for a single stat entry. inflate attaches stock_stat's views
 * to the parent and binds the parent, so the parent becomes the root. bind checks stat_name and
 * then stat_value, and raises a NullPointerException carrying the resource name of the first one
 * missing.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class StockStatBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView statName;

  @NonNull
  public final TextView statValue;

  private StockStatBinding(@NonNull View rootView, @NonNull TextView statName,
      @NonNull TextView statValue) {
    this.rootView = rootView;
    this.statName = statName;
    this.statValue = statValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StockStatBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected before inflating, so a null parent never reaches bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.stock_stat, parent);
    return bind(parent);
  }

  @NonNull
  public static StockStatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stat_name;
      TextView statName = ViewBindings.findChildViewById(rootView, id);
      if (statName == null) {
        break missingId;
      }

      id = R.id.stat_value;
      TextView statValue = ViewBindings.findChildViewById(rootView, id);
      if (statValue == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a missing stat_name means stat_value is never
      // searched.
      return new StockStatBinding(rootView, statName, statValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

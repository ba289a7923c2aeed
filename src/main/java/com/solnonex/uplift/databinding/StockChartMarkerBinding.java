/*
 * Binds the price and time text views of the chart marker layout. inflate attaches the layout's
 * views to the given parent and binds the parent. bind works on any view tree containing both ids
 * and throws a NullPointerException naming whichever is missing, checking price first.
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

public final class StockChartMarkerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView time;

  private StockChartMarkerBinding(@NonNull View rootView, @NonNull TextView price,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.price = price;
    this.time = time;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StockChartMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.stock_chart_marker, parent);
    // The inflate result is ignored; binding the parent works because the marker's views are now
    // among its children.
    return bind(parent);
  }

  @NonNull
  public static StockChartMarkerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.price;
      // If both price and time are absent, only price is reported, because the first miss breaks
      // out before time is looked up.
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new StockChartMarkerBinding(rootView, price, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to one alert row's direction button, delete icon, label and text input.
 * inflate puts the row's views directly into the parent and binds against that parent. One parent
 * should therefore hold one row, because with several rows added each lookup returns the earliest
 * matching child. bind checks the four ids in field order and throws a NullPointerException naming
 * the first that is absent.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class StockAlertItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton aboveOrBelow;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView fieldLabel;

  @NonNull
  public final EditText input;

  private StockAlertItemBinding(@NonNull View rootView, @NonNull AppCompatButton aboveOrBelow,
      @NonNull ImageView delete, @NonNull TextView fieldLabel, @NonNull EditText input) {
    this.rootView = rootView;
    this.aboveOrBelow = aboveOrBelow;
    this.delete = delete;
    this.fieldLabel = fieldLabel;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StockAlertItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected here with the message "parent" before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.stock_alert_item, parent);
    return bind(parent);
  }

  @NonNull
  public static StockAlertItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A miss breaks out with id left at the failing id. If above_or_below and delete exist but
      // field_label does not, the message names field_label and input is never looked up.
      id = R.id.above_or_below;
      AppCompatButton aboveOrBelow = ViewBindings.findChildViewById(rootView, id);
      if (aboveOrBelow == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.field_label;
      TextView fieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (fieldLabel == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      return new StockAlertItemBinding(rootView, aboveOrBelow, delete, fieldLabel, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

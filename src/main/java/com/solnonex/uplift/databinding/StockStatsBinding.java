/*
 * Binds ten StockStatView slots, five under left_field ids and five under right_field ids, into
 * one object. inflate attaches stock_stats's views to the given parent and binds against that
 * parent. bind searches the left ids 1 to 5 and then the right ids 1 to 5. The first absent id
 * ends the search with a NullPointerException naming it, so an instance only exists when all ten
 * slots were found.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;
import com.solnonex.uplift.view.StockStatView;

public final class StockStatsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The slots are separate numbered fields, not an array, so code that fills them in order has to
   * name each field itself.
   */
  @NonNull
  public final StockStatView leftField1;

  @NonNull
  public final StockStatView leftField2;

  @NonNull
  public final StockStatView leftField3;

  @NonNull
  public final StockStatView leftField4;

  @NonNull
  public final StockStatView leftField5;

  @NonNull
  public final StockStatView rightField1;

  @NonNull
  public final StockStatView rightField2;

  @NonNull
  public final StockStatView rightField3;

  @NonNull
  public final StockStatView rightField4;

  @NonNull
  public final StockStatView rightField5;

  private StockStatsBinding(@NonNull View rootView, @NonNull StockStatView leftField1,
      @NonNull StockStatView leftField2, @NonNull StockStatView leftField3,
      @NonNull StockStatView leftField4, @NonNull StockStatView leftField5,
      @NonNull StockStatView rightField1, @NonNull StockStatView rightField2,
      @NonNull StockStatView rightField3, @NonNull StockStatView rightField4,
      @NonNull StockStatView rightField5) {
    this.rootView = rootView;
    this.leftField1 = leftField1;
    this.leftField2 = leftField2;
    this.leftField3 = leftField3;
    this.leftField4 = leftField4;
    this.leftField5 = leftField5;
    this.rightField1 = rightField1;
    this.rightField2 = rightField2;
    this.rightField3 = rightField3;
    this.rightField4 = rightField4;
    this.rightField5 = rightField5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StockStatsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent is required here, since bind searches parent's descendants and would
    // otherwise find none of the ten ids.
    inflater.inflate(R.layout.stock_stats, parent);
    return bind(parent);
  }

  @NonNull
  public static StockStatsBinding bind(@NonNull View rootView) {
    int id;
    // With all left ids present but right_field3 missing, right_field1 and right_field2 resolve,
    // id is left at R.id.right_field3, and right_field4 and right_field5 are never searched.
    missingId: {
      id = R.id.left_field1;
      StockStatView leftField1 = ViewBindings.findChildViewById(rootView, id);
      if (leftField1 == null) {
        break missingId;
      }

      id = R.id.left_field2;
      StockStatView leftField2 = ViewBindings.findChildViewById(rootView, id);
      if (leftField2 == null) {
        break missingId;
      }

      id = R.id.left_field3;
      StockStatView leftField3 = ViewBindings.findChildViewById(rootView, id);
      if (leftField3 == null) {
        break missingId;
      }

      id = R.id.left_field4;
      StockStatView leftField4 = ViewBindings.findChildViewById(rootView, id);
      if (leftField4 == null) {
        break missingId;
      }

      id = R.id.left_field5;
      StockStatView leftField5 = ViewBindings.findChildViewById(rootView, id);
      if (leftField5 == null) {
        break missingId;
      }

      id = R.id.right_field1;
      StockStatView rightField1 = ViewBindings.findChildViewById(rootView, id);
      if (rightField1 == null) {
        break missingId;
      }

      id = R.id.right_field2;
      StockStatView rightField2 = ViewBindings.findChildViewById(rootView, id);
      if (rightField2 == null) {
        break missingId;
      }

      id = R.id.right_field3;
      StockStatView rightField3 = ViewBindings.findChildViewById(rootView, id);
      if (rightField3 == null) {
        break missingId;
      }

      id = R.id.right_field4;
      StockStatView rightField4 = ViewBindings.findChildViewById(rootView, id);
      if (rightField4 == null) {
        break missingId;
      }

      id = R.id.right_field5;
      StockStatView rightField5 = ViewBindings.findChildViewById(rootView, id);
      if (rightField5 == null) {
        break missingId;
      }

      // The constructor only stores the references; no view is moved or changed during binding.
      return new StockStatsBinding(rootView, leftField1, leftField2, leftField3, leftField4,
          leftField5, rightField1, rightField2, rightField3, rightField4, rightField5);
    }
    // id is the failing slot's id, so the message names exactly one missing field even if several
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

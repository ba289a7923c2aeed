/*
 * Binds a small row layout: a RelativeLayout root with an edit image and a portfolio name text.
 * Both inflate forms create the tree and pass it to bind, which requires both children and throws
 * naming the first one it cannot find.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class PortfolioDrawerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final TextView portfolioName;

  /**
   * Only bind calls this, so both children have been checked non-null before a binding exists.
   */
  private PortfolioDrawerItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView edit,
      @NonNull TextView portfolioName) {
    this.rootView = rootView;
    this.edit = edit;
    this.portfolioName = portfolioName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with a real parent and attachToParent false gives the root layout params from that
    // parent while leaving it unattached, for containers that add their children themselves.
    View root = inflater.inflate(R.layout.portfolio_drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioDrawerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.edit;
      // The edit image is checked before portfolio_name, so when both are absent the exception
      // names edit.
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.portfolio_name;
      TextView portfolioName = ViewBindings.findChildViewById(rootView, id);
      if (portfolioName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException after
      // both lookups succeeded.
      return new PortfolioDrawerItemBinding((RelativeLayout) rootView, edit, portfolioName);
    }
    // id holds whichever lookup just failed, since each is assigned immediately before its own
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the edit-portfolio dialog layout, giving typed access to a delete icon, a name input field
 * and a title under a RelativeLayout root. inflate produces the view tree, and bind resolves the
 * three children by id in order. bind throws on the first absent child, so callers never see a
 * partly filled binding.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class EditPortfolioDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deletePortfolio;

  @NonNull
  public final EditText portfolioName;

  @NonNull
  public final TextView title;

  private EditPortfolioDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deletePortfolio, @NonNull EditText portfolioName,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.deletePortfolio = deletePortfolio;
    this.portfolioName = portfolioName;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPortfolioDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPortfolioDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root instead of parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_portfolio_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPortfolioDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run delete_portfolio, then portfolio_name, then title, and id is set before each
    // one. If both portfolio_name and title are missing, the message names portfolio_name.
    missingId: {
      id = R.id.delete_portfolio;
      ImageView deletePortfolio = ViewBindings.findChildViewById(rootView, id);
      if (deletePortfolio == null) {
        break missingId;
      }

      id = R.id.portfolio_name;
      EditText portfolioName = ViewBindings.findChildViewById(rootView, id);
      if (portfolioName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. Throws ClassCastException if the root is not
      // a RelativeLayout.
      return new EditPortfolioDialogBinding((RelativeLayout) rootView, deletePortfolio,
          portfolioName, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

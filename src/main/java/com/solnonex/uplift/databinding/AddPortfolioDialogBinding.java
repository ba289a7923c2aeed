/*
 * Wraps R.layout.add_portfolio_dialog, a LinearLayout holding an EditText, an AppCompatButton and
 * two TextViews, in a typed binding. inflate creates the views and bind fetches the four children
 * by ID. bind throws a NullPointerException with the first missing ID's name, or returns the
 * binding.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class AddPortfolioDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final TextView buyPrompt;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView title;

  private AddPortfolioDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buyButton, @NonNull TextView buyPrompt, @NonNull EditText input,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.buyPrompt = buyPrompt;
    this.input = input;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPortfolioDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPortfolioDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; when attachToParent is true it must be
    // non-null, because addView attaches the root afterwards.
    View root = inflater.inflate(R.layout.add_portfolio_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPortfolioDialogBinding bind(@NonNull View rootView) {
    // Set before each of the four lookups, so the break leaves it pointing at the failing ID: if
    // input and title were both missing, only input would be reported.
    int id;
    missingId: {
      id = R.id.buy_button;
      AppCompatButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buy_prompt;
      TextView buyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (buyPrompt == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast comes after every lookup has succeeded, so a wrong root type
      // surfaces as ClassCastException rather than a missing-ID error.
      return new AddPortfolioDialogBinding((LinearLayout) rootView, buyButton, buyPrompt, input,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

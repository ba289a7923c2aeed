/*
 * Binds the portfolio buy-prompt layout, a FrameLayout root holding a button and a text prompt.
 * bind finds buy_button and then buy_prompt, returning a holder only if both exist and otherwise
 * throwing with the absent one's name.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class PortfolioBuyPromptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final TextView buyPrompt;

  private PortfolioBuyPromptBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton buyButton, @NonNull TextView buyPrompt) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.buyPrompt = buyPrompt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioBuyPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the returned root is detached and has no
    // layout params built by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioBuyPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attaching only through addView below means the method returns the binding
    // for the inflated root in every case; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.portfolio_buy_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioBuyPromptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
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

      // The root must be a FrameLayout; any other root type throws ClassCastException after both
      // children were found.
      return new PortfolioBuyPromptBinding((FrameLayout) rootView, buyButton, buyPrompt);
    }
    // The labelled block ends only by return or break, so reaching here means id names a missing
    // child, for example R.id.buy_prompt when only the button exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

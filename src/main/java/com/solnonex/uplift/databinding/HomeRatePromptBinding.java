/*
 * Wraps the home rate-prompt layout, whose RelativeLayout root must contain one RatePromptView.
 * Both inflate forms build the view tree and hand it to bind, which looks up that child and either
 * returns a holder for it or throws a NullPointerException naming the missing id.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;
import com.solnonex.uplift.view.RatePromptView;

public final class HomeRatePromptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatePromptView ratePrompt;

  private HomeRatePromptBinding(@NonNull RelativeLayout rootView,
      @NonNull RatePromptView ratePrompt) {
    this.rootView = rootView;
    this.ratePrompt = ratePrompt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRatePromptBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout params from the root's layout attributes,
    // and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRatePromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the parent supply layout params while
    // this method decides about attaching; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.home_rate_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRatePromptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.rate_prompt;
      RatePromptView ratePrompt = ViewBindings.findChildViewById(rootView, id);
      if (ratePrompt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even after the child was
      // found.
      return new HomeRatePromptBinding((RelativeLayout) rootView, ratePrompt);
    }
    // Reached only through the break, so id still holds the failed lookup, giving a message like
    // "Missing required view with ID: " followed by package:id/rate_prompt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

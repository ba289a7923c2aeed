/*
 * Holds the views of the news buy-prompt layout: a button, a text prompt and the RelativeLayout
 * root. Both inflate forms create the tree and delegate to bind. bind checks the button first,
 * then the prompt, and the first one missing ends the lookup with an exception naming its id. A
 * caller therefore never receives a partly filled binding.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class NewsBuyPromptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton newsBuyButton;

  /**
   * Always the same object as the one getRoot returns, since bind passes rootView for both.
   */
  @NonNull
  public final RelativeLayout newsBuyModule;

  @NonNull
  public final TextView newsBuyPrompt;

  private NewsBuyPromptBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton newsBuyButton, @NonNull RelativeLayout newsBuyModule,
      @NonNull TextView newsBuyPrompt) {
    this.rootView = rootView;
    this.newsBuyButton = newsBuyButton;
    this.newsBuyModule = newsBuyModule;
    this.newsBuyPrompt = newsBuyPrompt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsBuyPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsBuyPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens separately below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.news_buy_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsBuyPromptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.news_buy_button;
      AppCompatButton newsBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (newsBuyButton == null) {
        break missingId;
      }

      // The container is taken from the root by a cast rather than a lookup, so it has no
      // missing-view check; a root that is not a RelativeLayout throws ClassCastException here,
      // before the prompt is searched.
      RelativeLayout newsBuyModule = (RelativeLayout) rootView;

      id = R.id.news_buy_prompt;
      TextView newsBuyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (newsBuyPrompt == null) {
        break missingId;
      }

      return new NewsBuyPromptBinding((RelativeLayout) rootView, newsBuyButton, newsBuyModule,
          newsBuyPrompt);
    }
    // For example, if news_buy_button exists but news_buy_prompt does not, id was last set to
    // R.id.news_buy_prompt, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to R.layout.alert_empty_prompt, a LinearLayout root holding two TextViews and
 * an inner LinearLayout. inflate builds the tree and bind looks up the three children by ID. bind
 * throws a NullPointerException named after the first missing one, or returns a binding whose
 * final fields never change.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class AlertEmptyPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView introPrompt;

  /**
   * A LinearLayout found by ID below the root, so it is a different object from rootView.
   */
  @NonNull
  public final LinearLayout introPromptContainer;

  @NonNull
  public final TextView introPromptDetail;

  private AlertEmptyPromptBinding(@NonNull LinearLayout rootView, @NonNull TextView introPrompt,
      @NonNull LinearLayout introPromptContainer, @NonNull TextView introPromptDetail) {
    this.rootView = rootView;
    this.introPrompt = introPrompt;
    this.introPromptContainer = introPromptContainer;
    this.introPromptDetail = introPromptDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertEmptyPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertEmptyPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes layout parameters; addView then attaches
    // the root, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.alert_empty_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertEmptyPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three lookups stop at the first null: with intro_prompt_container and
      // intro_prompt_detail both missing, the exception names only intro_prompt_container.
      id = R.id.intro_prompt;
      TextView introPrompt = ViewBindings.findChildViewById(rootView, id);
      if (introPrompt == null) {
        break missingId;
      }

      id = R.id.intro_prompt_container;
      LinearLayout introPromptContainer = ViewBindings.findChildViewById(rootView, id);
      if (introPromptContainer == null) {
        break missingId;
      }

      id = R.id.intro_prompt_detail;
      TextView introPromptDetail = ViewBindings.findChildViewById(rootView, id);
      if (introPromptDetail == null) {
        break missingId;
      }

      return new AlertEmptyPromptBinding((LinearLayout) rootView, introPrompt, introPromptContainer,
          introPromptDetail);
    }
    // Reached only after a break, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an intro prompt layout whose LinearLayout root also serves as introPromptContainer and
 * holds a prompt text and a detail text. bind finds the two texts by id and takes the container
 * straight from the root between those lookups. It throws on the first missing text, so a built
 * binding has all three views.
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

public final class HomeIntroPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView introPrompt;

  /**
   * Holds the same view as rootView, since bind casts the root for both.
   */
  @NonNull
  public final LinearLayout introPromptContainer;

  @NonNull
  public final TextView introPromptDetail;

  private HomeIntroPromptBinding(@NonNull LinearLayout rootView, @NonNull TextView introPrompt,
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
  public static HomeIntroPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeIntroPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_intro_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeIntroPromptBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.intro_prompt;
      TextView introPrompt = ViewBindings.findChildViewById(rootView, id);
      if (introPrompt == null) {
        break missingId;
      }

      // The container is the root itself. This cast comes after the first lookup, so a missing
      // intro_prompt is reported before a wrong root type would be.
      LinearLayout introPromptContainer = (LinearLayout) rootView;

      id = R.id.intro_prompt_detail;
      TextView introPromptDetail = ViewBindings.findChildViewById(rootView, id);
      if (introPromptDetail == null) {
        break missingId;
      }

      return new HomeIntroPromptBinding((LinearLayout) rootView, introPrompt, introPromptContainer,
          introPromptDetail);
    }
    // id is intro_prompt or intro_prompt_detail, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

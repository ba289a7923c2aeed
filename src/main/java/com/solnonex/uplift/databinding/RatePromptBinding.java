/*
 * Binds the prompt's message text and its two buttons to typed fields, so callers don't need to
 * search for them again. inflate puts the rate_prompt views straight into the given parent and
 * hands that parent to bind. bind looks up each child id in turn and builds the object only when
 * all three are found. The first missing id aborts with a NullPointerException naming it, so every
 * instance holds three non-null views.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class RatePromptBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView rateMsg;

  @NonNull
  public final Button rateNo;

  @NonNull
  public final Button rateYes;

  private RatePromptBinding(@NonNull View rootView, @NonNull TextView rateMsg,
      @NonNull Button rateNo, @NonNull Button rateYes) {
    this.rootView = rootView;
    this.rateMsg = rateMsg;
    this.rateNo = rateNo;
    this.rateYes = rateYes;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RatePromptBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked despite the annotation, because a Java caller can still pass null and bind(parent)
    // below would have nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.rate_prompt, parent);
    return bind(parent);
  }

  @NonNull
  public static RatePromptBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the single exit for failures: each miss breaks out with id still set
    // to the id just tried. With rate_msg and rate_no found but rate_yes absent, id stays at
    // R.id.rate_yes and the message names rate_yes.
    missingId: {
      id = R.id.rate_msg;
      TextView rateMsg = ViewBindings.findChildViewById(rootView, id);
      if (rateMsg == null) {
        break missingId;
      }

      id = R.id.rate_no;
      Button rateNo = ViewBindings.findChildViewById(rootView, id);
      if (rateNo == null) {
        break missingId;
      }

      id = R.id.rate_yes;
      Button rateYes = ViewBindings.findChildViewById(rootView, id);
      if (rateYes == null) {
        break missingId;
      }

      return new RatePromptBinding(rootView, rateMsg, rateNo, rateYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

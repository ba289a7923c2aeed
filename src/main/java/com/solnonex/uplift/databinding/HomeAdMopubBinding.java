/*
 * Wraps an ad slot layout whose root LinearLayout doubles as adFrame and contains a MoPubView
 * banner. bind takes the root as adFrame, then finds the banner by id. If the banner is absent it
 * throws with its resource name, so a built binding always holds a banner.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mopub.mobileads.MoPubView;
import com.solnonex.uplift.R;

public final class HomeAdMopubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adFrame;

  @NonNull
  public final MoPubView mopubView;

  private HomeAdMopubBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adFrame,
      @NonNull MoPubView mopubView) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.mopubView = mopubView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAdMopubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAdMopubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_ad_mopub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAdMopubBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before id is assigned, so a root that is not a LinearLayout throws
      // ClassCastException rather than reaching the missing-view path.
      LinearLayout adFrame = (LinearLayout) rootView;

      id = R.id.mopub_view;
      MoPubView mopubView = ViewBindings.findChildViewById(rootView, id);
      if (mopubView == null) {
        break missingId;
      }

      return new HomeAdMopubBinding((LinearLayout) rootView, adFrame, mopubView);
    }
    // mopub_view is the only id that can be set when this line runs, so the message always names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

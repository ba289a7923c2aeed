/*
 * Wraps the settings screen layout, a RelativeLayout root holding a single RecyclerView list.
 * inflate builds the tree and passes it to bind. bind finds the list by id, throws if it is
 * missing, and otherwise returns a binding holding both views.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView settingsTabList;

  private FragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView settingsTabList) {
    this.rootView = rootView;
    this.settingsTabList = settingsTabList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the root itself. addView then attaches it only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before the search so the error path below can name it. This is the only required
      // view.
      id = R.id.settings_tab_list;
      RecyclerView settingsTabList = ViewBindings.findChildViewById(rootView, id);
      if (settingsTabList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentSettingsBinding((RelativeLayout) rootView, settingsTabList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

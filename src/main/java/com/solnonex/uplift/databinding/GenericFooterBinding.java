/*
 * Wraps a footer layout whose root is a single Space view, so the binding holds only the root and
 * looks up no children. inflate creates the view, and bind checks it for null and casts it.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solnonex.uplift.R;

public final class GenericFooterBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private GenericFooterBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the Space itself is returned. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.generic_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a Space.
    return new GenericFooterBinding((Space) rootView);
  }
}

/*
 * Binds the news item layout: a ConstraintLayout root with an image view, a Group, text views for
 * headline, source and timestamp, a placeholder text and a progress bar. bind resolves the seven
 * child ids in a fixed order and stops at the first absent one, throwing with its resource name.
 * The container field is taken from the root itself rather than looked up. Both inflate forms only
 * create the view tree and delegate to bind, so every path gets the same checks.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnonex.uplift.R;

public final class NewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView drawee;

  /**
   * A ConstraintLayout Group is a View, so it is found like any other child and must be present
   * for bind to succeed.
   */
  @NonNull
  public final Group newsContent;

  @NonNull
  public final TextView newsHeadline;

  /**
   * Same object as rootView, exposed under its own name alongside getRoot.
   */
  @NonNull
  public final ConstraintLayout newsItemContainer;

  @NonNull
  public final TextView newsSource;

  @NonNull
  public final TextView newsTimestamp;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final ProgressBar spinner;

  /**
   * Private, so bind is the only way to build one, and every field it receives has passed a null
   * check or is the root.
   */
  private NewsItemBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleDraweeView drawee,
      @NonNull Group newsContent, @NonNull TextView newsHeadline,
      @NonNull ConstraintLayout newsItemContainer, @NonNull TextView newsSource,
      @NonNull TextView newsTimestamp, @NonNull TextView placeholder,
      @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.drawee = drawee;
    this.newsContent = newsContent;
    this.newsHeadline = newsHeadline;
    this.newsItemContainer = newsItemContainer;
    this.newsSource = newsSource;
    this.newsTimestamp = newsTimestamp;
    this.placeholder = placeholder;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params; use the
    // three-argument form when the target container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.drawee;
      // A null result from findChildViewById is the only thing that triggers the break, and id
      // must be assigned before each lookup so the error names the right view.
      SimpleDraweeView drawee = ViewBindings.findChildViewById(rootView, id);
      if (drawee == null) {
        break missingId;
      }

      id = R.id.news_content;
      Group newsContent = ViewBindings.findChildViewById(rootView, id);
      if (newsContent == null) {
        break missingId;
      }

      id = R.id.news_headline;
      TextView newsHeadline = ViewBindings.findChildViewById(rootView, id);
      if (newsHeadline == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type throws ClassCastException only
      // after drawee, newsContent and newsHeadline were found.
      ConstraintLayout newsItemContainer = (ConstraintLayout) rootView;

      id = R.id.news_source;
      TextView newsSource = ViewBindings.findChildViewById(rootView, id);
      if (newsSource == null) {
        break missingId;
      }

      id = R.id.news_timestamp;
      TextView newsTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (newsTimestamp == null) {
        break missingId;
      }

      id = R.id.placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new NewsItemBinding((ConstraintLayout) rootView, drawee, newsContent, newsHeadline,
          newsItemContainer, newsSource, newsTimestamp, placeholder, spinner);
    }
    // For example, with every view but the progress bar present, id equals R.id.spinner at the
    // break, so the message names spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

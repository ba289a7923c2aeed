/*
 * Holds typed references to the views of R.layout.activity_billing so callers can reach them
 * without their own ID lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind finds each required child by ID and throws a NullPointerException naming the first missing
 * one; otherwise it builds one instance over the whole tree. Every field is final and set once in
 * the private constructor, so a binding stays tied to the tree it was built from, and a new tree
 * needs a new inflate or bind call.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonex.uplift.R;

public final class ActivityBillingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout billingActivityRoot;

  @NonNull
  public final TextView bullet0;

  @NonNull
  public final TextView bullet1;

  @NonNull
  public final TextView bullet2;

  @NonNull
  public final TextView bullet3;

  @NonNull
  public final LinearLayout bullets;

  /**
   * Each of the three callout TextViews is required by bind, so a layout that drops one fails
   * there instead of leaving a null field.
   */
  @NonNull
  public final TextView callout12mo;

  @NonNull
  public final TextView callout1mo;

  @NonNull
  public final TextView callout6mo;

  @NonNull
  public final TextView finePrint;

  @NonNull
  public final LinearLayout newPricingContainer;

  @NonNull
  public final AppCompatButton newPurchaseButton;

  @NonNull
  public final LinearLayout pricing12monthContainer;

  @NonNull
  public final LinearLayout pricing1monthContainer;

  @NonNull
  public final LinearLayout pricing6monthContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CardView yearlyContainer;

  @NonNull
  public final TextView yearlySubheader;

  @NonNull
  public final TextView yearlyTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityBillingBinding(@NonNull ScrollView rootView, @NonNull LinearLayout billingActivityRoot,
      @NonNull TextView bullet0, @NonNull TextView bullet1, @NonNull TextView bullet2,
      @NonNull TextView bullet3, @NonNull LinearLayout bullets, @NonNull TextView callout12mo,
      @NonNull TextView callout1mo, @NonNull TextView callout6mo, @NonNull TextView finePrint,
      @NonNull LinearLayout newPricingContainer, @NonNull AppCompatButton newPurchaseButton,
      @NonNull LinearLayout pricing12monthContainer, @NonNull LinearLayout pricing1monthContainer,
      @NonNull LinearLayout pricing6monthContainer, @NonNull Toolbar toolbar,
      @NonNull CardView yearlyContainer, @NonNull TextView yearlySubheader,
      @NonNull TextView yearlyTitle) {
    this.rootView = rootView;
    this.billingActivityRoot = billingActivityRoot;
    this.bullet0 = bullet0;
    this.bullet1 = bullet1;
    this.bullet2 = bullet2;
    this.bullet3 = bullet3;
    this.bullets = bullets;
    this.callout12mo = callout12mo;
    this.callout1mo = callout1mo;
    this.callout6mo = callout6mo;
    this.finePrint = finePrint;
    this.newPricingContainer = newPricingContainer;
    this.newPurchaseButton = newPurchaseButton;
    this.pricing12monthContainer = pricing12monthContainer;
    this.pricing1monthContainer = pricing1monthContainer;
    this.pricing6monthContainer = pricing6monthContainer;
    this.toolbar = toolbar;
    this.yearlyContainer = yearlyContainer;
    this.yearlySubheader = yearlySubheader;
    this.yearlyTitle = yearlyTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no LayoutParams generated from a container; callers
    // that need parent-derived layout parameters use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies LayoutParams and the returned
    // View is the layout's own root rather than parent; addView then attaches it when asked. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before each lookup, so after any break it
    // still holds the ID that failed and can be named in the message.
    int id;
    missingId: {
      id = R.id.billing_activity_root;
      // findChildViewById searches below rootView and returns the match as the declared type; a
      // view of the wrong class under this ID fails with ClassCastException on assignment rather
      // than coming back null.
      LinearLayout billingActivityRoot = ViewBindings.findChildViewById(rootView, id);
      if (billingActivityRoot == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first null: if both bullet_2 and toolbar were
      // absent, the exception would name only bullet_2, and toolbar would never be searched.
      id = R.id.bullet_0;
      TextView bullet0 = ViewBindings.findChildViewById(rootView, id);
      if (bullet0 == null) {
        break missingId;
      }

      id = R.id.bullet_1;
      TextView bullet1 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1 == null) {
        break missingId;
      }

      id = R.id.bullet_2;
      TextView bullet2 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2 == null) {
        break missingId;
      }

      id = R.id.bullet_3;
      TextView bullet3 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3 == null) {
        break missingId;
      }

      id = R.id.bullets;
      LinearLayout bullets = ViewBindings.findChildViewById(rootView, id);
      if (bullets == null) {
        break missingId;
      }

      id = R.id.callout_12mo;
      TextView callout12mo = ViewBindings.findChildViewById(rootView, id);
      if (callout12mo == null) {
        break missingId;
      }

      id = R.id.callout_1mo;
      TextView callout1mo = ViewBindings.findChildViewById(rootView, id);
      if (callout1mo == null) {
        break missingId;
      }

      id = R.id.callout_6mo;
      TextView callout6mo = ViewBindings.findChildViewById(rootView, id);
      if (callout6mo == null) {
        break missingId;
      }

      id = R.id.fine_print;
      TextView finePrint = ViewBindings.findChildViewById(rootView, id);
      if (finePrint == null) {
        break missingId;
      }

      id = R.id.new_pricing_container;
      LinearLayout newPricingContainer = ViewBindings.findChildViewById(rootView, id);
      if (newPricingContainer == null) {
        break missingId;
      }

      id = R.id.new_purchase_button;
      AppCompatButton newPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (newPurchaseButton == null) {
        break missingId;
      }

      id = R.id.pricing_12month_container;
      LinearLayout pricing12monthContainer = ViewBindings.findChildViewById(rootView, id);
      if (pricing12monthContainer == null) {
        break missingId;
      }

      id = R.id.pricing_1month_container;
      LinearLayout pricing1monthContainer = ViewBindings.findChildViewById(rootView, id);
      if (pricing1monthContainer == null) {
        break missingId;
      }

      id = R.id.pricing_6month_container;
      LinearLayout pricing6monthContainer = ViewBindings.findChildViewById(rootView, id);
      if (pricing6monthContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.yearly_container;
      CardView yearlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearlyContainer == null) {
        break missingId;
      }

      id = R.id.yearly_subheader;
      TextView yearlySubheader = ViewBindings.findChildViewById(rootView, id);
      if (yearlySubheader == null) {
        break missingId;
      }

      id = R.id.yearly_title;
      TextView yearlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearlyTitle == null) {
        break missingId;
      }

      // The cast to ScrollView runs only after all 19 lookups succeed, so a root of another type
      // throws ClassCastException here instead of the missing-ID error.
      return new ActivityBillingBinding((ScrollView) rootView, billingActivityRoot, bullet0, bullet1,
          bullet2, bullet3, bullets, callout12mo, callout1mo, callout6mo, finePrint,
          newPricingContainer, newPurchaseButton, pricing12monthContainer, pricing1monthContainer,
          pricing6monthContainer, toolbar, yearlyContainer, yearlySubheader, yearlyTitle);
    }
    // Reached only through a break, since the block otherwise returns; getResourceName turns the
    // integer ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because this is a NullPointerException, callers cannot tell a missing view from a null
    // argument by exception type alone; only the message separates them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

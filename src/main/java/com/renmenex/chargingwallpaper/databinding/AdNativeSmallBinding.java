/*
 * Gives typed access to the views of the ad_native_small layout, rooted at a FrameLayout, through
 * one final field per view. Both inflate overloads finish in bind, and bind also accepts a view
 * inflated elsewhere from that layout. bind resolves eight child ids in a fixed order and fails on
 * the first null with a NullPointerException naming it. The FrameLayout root is kept as both
 * rootView and adRootFrame, while adContainer is a looked-up child.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.renmenex.chargingwallpaper.R;

public final class AdNativeSmallBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Bound from R.id.actionButton and must be an AppCompatButton.
   */
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatTextView headlineText;

  @NonNull
  public final AppCompatTextView bodyText;

  @NonNull
  public final AppCompatTextView callToActionText;

  /**
   * Bound from R.id.adMediaView and cast to ShapeableImageView.
   */
  @NonNull
  public final ShapeableImageView adImage;

  /**
   * Bound from R.id.adMediaContainer and cast to CardView. A FrameLayout under that id would throw
   * ClassCastException.
   */
  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final TextView sponsoredText;

  @NonNull
  public final ConstraintLayout adContainer;

  /**
   * Identical to rootView.
   */
  @NonNull
  public final FrameLayout adRootFrame;

  public AdNativeSmallBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull AppCompatTextView headlineText,
      @NonNull AppCompatTextView bodyText, @NonNull AppCompatTextView callToActionText,
      @NonNull ShapeableImageView adImage, @NonNull CardView cardContainer,
      @NonNull TextView sponsoredText, @NonNull ConstraintLayout adContainer,
      @NonNull FrameLayout adRootFrame) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.headlineText = headlineText;
    this.bodyText = bodyText;
    this.callToActionText = callToActionText;
    this.adImage = adImage;
    this.cardContainer = cardContainer;
    this.sponsoredText = sponsoredText;
    this.adContainer = adContainer;
    this.adRootFrame = adRootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdNativeSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived LayoutParams and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdNativeSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless, so parent is used only for LayoutParams. attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ad_native_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Exceptions from bind surface after any addView, leaving the root attached.
    return bind(root);
  }

  @NonNull
  public static AdNativeSmallBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.headlineText;
      AppCompatTextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      id = R.id.bodyText;
      AppCompatTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.callToActionText;
      AppCompatTextView callToActionText = ViewBindings.findChildViewById(rootView, id);
      if (callToActionText == null) {
        break missingId;
      }

      id = R.id.adMediaView;
      ShapeableImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.adMediaContainer;
      // The id differs from the field name: this is R.id.adMediaContainer, read as a CardView.
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.sponsoredText;
      TextView sponsoredText = ViewBindings.findChildViewById(rootView, id);
      if (sponsoredText == null) {
        break missingId;
      }

      id = R.id.adContainer;
      // adContainer must exist as a ConstraintLayout child, otherwise the break reports
      // R.id.adContainer.
      ConstraintLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Runs only when all lookups passed, so a root of another class throws ClassCastException
      // here.
      FrameLayout adRootFrame = (FrameLayout) rootView;

      return new AdNativeSmallBinding((FrameLayout) rootView, actionButton, headlineText, bodyText,
          callToActionText, adImage, cardContainer, sponsoredText, adContainer, adRootFrame);
    }
    // The message uses the resource name of whichever id stopped the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

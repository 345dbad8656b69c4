/*
 * Gives typed access to the views of the ad_native_big layout, whose root is a FrameLayout,
 * through one final field per view. inflate creates the layout and routes it through bind, which
 * callers can also use directly on a view from the same layout. bind resolves eight child ids in
 * order, including the inner ConstraintLayout held as adContainer. The first unresolved id raises
 * a NullPointerException that names it. The root is stored twice, as rootView and adRootFrame.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.renmenex.chargingwallpaper.R;

public final class AdNativeBigBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Bound from R.id.actionButton and typed AppCompatButton, so bind rejects any other widget class
   * there with ClassCastException.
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
   * Bound from R.id.adMediaView and must be a ShapeableImageView.
   */
  @NonNull
  public final ShapeableImageView adImage;

  @NonNull
  public final FrameLayout adMediaContainer;

  @NonNull
  public final TextView sponsoredText;

  /**
   * Found as a child under R.id.adContainer, unlike the Facebook layouts where the root plays this
   * part.
   */
  @NonNull
  public final ConstraintLayout adContainer;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final FrameLayout adRootFrame;

  public AdNativeBigBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton actionButton,
      @NonNull AppCompatTextView headlineText, @NonNull AppCompatTextView bodyText,
      @NonNull AppCompatTextView callToActionText, @NonNull ShapeableImageView adImage,
      @NonNull FrameLayout adMediaContainer, @NonNull TextView sponsoredText,
      @NonNull ConstraintLayout adContainer, @NonNull FrameLayout adRootFrame) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.headlineText = headlineText;
    this.bodyText = bodyText;
    this.callToActionText = callToActionText;
    this.adImage = adImage;
    this.adMediaContainer = adMediaContainer;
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
  public static AdNativeBigBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived LayoutParams and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdNativeBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only influences LayoutParams, and attaching with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ad_native_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child leaves the root inside parent when the
    // exception escapes.
    return bind(root);
  }

  @NonNull
  public static AdNativeBigBinding bind(@NonNull View rootView) {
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
      // The lookup uses R.id.adMediaView and casts the result to ShapeableImageView.
      ShapeableImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.adMediaContainer;
      FrameLayout adMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (adMediaContainer == null) {
        break missingId;
      }

      id = R.id.sponsoredText;
      TextView sponsoredText = ViewBindings.findChildViewById(rootView, id);
      if (sponsoredText == null) {
        break missingId;
      }

      id = R.id.adContainer;
      // The adContainer lookup is a real search, so its absence breaks out with R.id.adContainer
      // like the other ids.
      ConstraintLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Cast only after all eight lookups, so a non-FrameLayout root fails here with
      // ClassCastException.
      FrameLayout adRootFrame = (FrameLayout) rootView;

      return new AdNativeBigBinding((FrameLayout) rootView, actionButton, headlineText, bodyText,
          callToActionText, adImage, adMediaContainer, sponsoredText, adContainer, adRootFrame);
    }
    // id keeps the last attempted value, for example R.id.sponsoredText when that lookup returned
    // null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

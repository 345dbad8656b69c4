/*
 * Gives typed access to the views of the ad_facebook_wallpaper_native layout, one final field per
 * view, plus the root. inflate creates the layout and hands it to bind, and bind can also be used
 * alone on a view from that layout. Eight child lookups run in a fixed order, and the first one
 * that comes back null ends the attempt with a NullPointerException naming its id. Only when all
 * eight succeed is the root cast to ConstraintLayout and the binding built.
 * AdWallpaperNativeBinding builds one of these through bind on a nested view.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.ads.MediaView;
import com.renmenex.chargingwallpaper.R;

public final class AdFacebookWallpaperNativeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view bound from R.id.actionButton, typed as a plain TextView.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatTextView headlineText;

  @NonNull
  public final AppCompatTextView bodyText;

  @NonNull
  public final AppCompatTextView callToActionText;

  @NonNull
  public final MediaView adMediaView;

  @NonNull
  public final MediaView adIconView;

  @NonNull
  public final CardView cardContainer;

  /**
   * Bound from R.id.sponsoredText.
   */
  @NonNull
  public final TextView sponsoredText;

  /**
   * Same object as rootView, because it comes from casting the root.
   */
  @NonNull
  public final ConstraintLayout adContainer;

  public AdFacebookWallpaperNativeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull AppCompatTextView headlineText,
      @NonNull AppCompatTextView bodyText, @NonNull AppCompatTextView callToActionText,
      @NonNull MediaView adMediaView, @NonNull MediaView adIconView,
      @NonNull CardView cardContainer, @NonNull TextView sponsoredText,
      @NonNull ConstraintLayout adContainer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.headlineText = headlineText;
    this.bodyText = bodyText;
    this.callToActionText = callToActionText;
    this.adMediaView = adMediaView;
    this.adIconView = adIconView;
    this.cardContainer = cardContainer;
    this.sponsoredText = sponsoredText;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdFacebookWallpaperNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are generated for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdFacebookWallpaperNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the root can be added exactly once by the addView below. With
    // attachToParent true and a null parent, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.ad_facebook_wallpaper_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A failing bind leaves an already attached root in parent.
    return bind(root);
  }

  @NonNull
  public static AdFacebookWallpaperNativeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionButton;
      // The result is cast to TextView at this assignment. A view of an unrelated class throws
      // ClassCastException, while null takes the break.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.headlineText;
      // AppCompatTextView is required here, so a plain TextView under R.id.headlineText would
      // throw ClassCastException.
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
      MediaView adMediaView = ViewBindings.findChildViewById(rootView, id);
      if (adMediaView == null) {
        break missingId;
      }

      id = R.id.adIconView;
      MediaView adIconView = ViewBindings.findChildViewById(rootView, id);
      if (adIconView == null) {
        break missingId;
      }

      id = R.id.cardContainer;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.sponsoredText;
      TextView sponsoredText = ViewBindings.findChildViewById(rootView, id);
      if (sponsoredText == null) {
        break missingId;
      }

      // This cast happens after all eight lookups. A root of another class throws
      // ClassCastException here, not the missing-id exception.
      ConstraintLayout adContainer = (ConstraintLayout) rootView;

      return new AdFacebookWallpaperNativeBinding((ConstraintLayout) rootView, titleText,
          headlineText, bodyText, callToActionText, adMediaView, adIconView, cardContainer,
          sponsoredText, adContainer);
    }
    // For example, if R.id.cardContainer is absent, the first five lookups succeed, id holds
    // R.id.cardContainer, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

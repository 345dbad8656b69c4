/*
 * Binds the wallpaper-style native ad layout rooted at a NativeAdView, exposing headline, body,
 * price, call-to-action, icon, media, card and advertiser views. Compared with the other native ad
 * bindings, it adds a price view and types body, price and call-to-action as AppCompatTextView.
 * Every inflate path ends in bind, which checks the children in a fixed order and throws naming
 * the first one missing, so a constructed instance has all fields filled.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.imageview.ShapeableImageView;
import com.renmenex.chargingwallpaper.R;

public final class AdAdmobWallpaperNativeBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final TextView headlineView;

  /**
   * Declared as AppCompatTextView, so the view with this ID in the layout must be that type or a
   * subclass of it for bind to succeed.
   */
  @NonNull
  public final AppCompatTextView bodyView;

  @NonNull
  public final AppCompatTextView priceView;

  @NonNull
  public final AppCompatTextView callToActionView;

  @NonNull
  public final ShapeableImageView iconView;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final CardView cardView;

  /**
   * Same object as rootView, taken from the root by cast rather than found by ID.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final TextView advertiserView;

  public AdAdmobWallpaperNativeBinding(@NonNull NativeAdView rootView,
      @NonNull TextView headlineView, @NonNull AppCompatTextView bodyView,
      @NonNull AppCompatTextView priceView, @NonNull AppCompatTextView callToActionView,
      @NonNull ShapeableImageView iconView, @NonNull MediaView mediaView,
      @NonNull CardView cardView, @NonNull NativeAdView adView, @NonNull TextView advertiserView) {
    this.rootView = rootView;
    this.headlineView = headlineView;
    this.bodyView = bodyView;
    this.priceView = priceView;
    this.callToActionView = callToActionView;
    this.iconView = iconView;
    this.mediaView = mediaView;
    this.cardView = cardView;
    this.adView = adView;
    this.advertiserView = advertiserView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdAdmobWallpaperNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdAdmobWallpaperNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the following addView does the attaching and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ad_admob_wallpaper_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdAdmobWallpaperNativeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the next ID in id before its lookup, so a break leaves it pointing at the
    // missing view; for example, a layout without ad_price fails with that name before
    // call-to-action, icon, media, card or advertiser are checked.
    missingId: {
      id = R.id.ad_headline;
      TextView headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      id = R.id.ad_body;
      // The lookup's generic result is cast to AppCompatTextView on assignment, so a plain
      // TextView with this ID throws ClassCastException rather than counting as missing.
      AppCompatTextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      // The price view is required; a layout lacking it cannot be bound at all, because this check
      // breaks out like the others.
      id = R.id.ad_price;
      AppCompatTextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      AppCompatTextView callToActionView = ViewBindings.findChildViewById(rootView, id);
      if (callToActionView == null) {
        break missingId;
      }

      id = R.id.ad_app_icon;
      ShapeableImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root is the ad view, so it is cast rather than looked up, between the card and
      // advertiser checks; a non-NativeAdView root throws ClassCastException here.
      NativeAdView adView = (NativeAdView) rootView;

      id = R.id.ad_advertiser;
      TextView advertiserView = ViewBindings.findChildViewById(rootView, id);
      if (advertiserView == null) {
        break missingId;
      }

      return new AdAdmobWallpaperNativeBinding((NativeAdView) rootView, headlineView, bodyView,
          priceView, callToActionView, iconView, mediaView, cardView, adView, advertiserView);
    }
    // Reached only after a break, with id holding the ID of the view that was not found, which the
    // resource name then spells out in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

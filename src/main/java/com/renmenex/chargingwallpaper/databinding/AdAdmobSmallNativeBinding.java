/*
 * Binds the small native ad layout, with a NativeAdView as root, giving typed access to the ad's
 * text, icon, media, card and advertiser views. inflate and its shorthand overload both pass the
 * new root to bind, which looks each child up in turn and throws for the first one missing. The
 * root appears both as rootView and as adView, which bind sets from the same cast.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.imageview.ShapeableImageView;
import com.renmenex.chargingwallpaper.R;

public final class AdAdmobSmallNativeBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final TextView headlineView;

  @NonNull
  public final TextView bodyView;

  @NonNull
  public final TextView callToActionView;

  @NonNull
  public final ShapeableImageView iconView;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final CardView cardView;

  /**
   * Shares its object with rootView; nothing in bind looks it up by ID.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final TextView advertiserView;

  public AdAdmobSmallNativeBinding(@NonNull NativeAdView rootView,
      @NonNull TextView headlineView, @NonNull TextView bodyView,
      @NonNull TextView callToActionView, @NonNull ShapeableImageView iconView,
      @NonNull MediaView mediaView, @NonNull CardView cardView, @NonNull NativeAdView adView,
      @NonNull TextView advertiserView) {
    this.rootView = rootView;
    this.headlineView = headlineView;
    this.bodyView = bodyView;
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
  public static AdAdmobSmallNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdAdmobSmallNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the root itself comes back for bind; adding it is done
    // afterward and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ad_admob_small_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdAdmobSmallNativeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id first, so the error after the block names whichever view broke
    // out; a layout lacking ad_call_to_action fails there and never reaches the icon lookup.
    missingId: {
      id = R.id.ad_headline;
      TextView headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      TextView callToActionView = ViewBindings.findChildViewById(rootView, id);
      if (callToActionView == null) {
        break missingId;
      }

      id = R.id.ad_app_icon;
      // The result is cast to ShapeableImageView on assignment, so a view with this ID of a
      // different type throws ClassCastException instead of reporting it as missing.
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

      // No lookup is needed because the ad view is the root; the cast fails with
      // ClassCastException if the root is any other view type.
      NativeAdView adView = (NativeAdView) rootView;

      id = R.id.ad_advertiser;
      TextView advertiserView = ViewBindings.findChildViewById(rootView, id);
      if (advertiserView == null) {
        break missingId;
      }

      return new AdAdmobSmallNativeBinding((NativeAdView) rootView, headlineView, bodyView,
          callToActionView, iconView, mediaView, cardView, adView, advertiserView);
    }
    // The label's end is reached only via break, so getResourceName always receives an ID that the
    // layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

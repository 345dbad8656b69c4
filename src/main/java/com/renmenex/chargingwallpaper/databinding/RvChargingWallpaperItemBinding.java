/*
 * Wraps R.layout.rv_charging_wallpaper_item, a ConstraintLayout with a ShapeableImageView
 * thumbnail, two text views and two icon ImageViews. inflate builds the tree and calls bind. bind
 * takes the root as container, then looks up five children by ID in order. A missing child ends
 * binding with a NullPointerException naming it; otherwise all references are returned ready for
 * the caller to fill.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.renmenex.chargingwallpaper.R;

public final class RvChargingWallpaperItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView premiumBadge;

  @NonNull
  public final ImageView favoriteIcon;

  public RvChargingWallpaperItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ShapeableImageView thumbnail,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView premiumBadge,
      @NonNull ImageView favoriteIcon) {
    this.rootView = rootView;
    this.container = container;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.premiumBadge = premiumBadge;
    this.favoriteIcon = favoriteIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvChargingWallpaperItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvChargingWallpaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params and the root is added once,
    // below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.rv_charging_wallpaper_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvChargingWallpaperItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its ID in id first; a null result breaks out of this labeled block,
    // leaving id at the view that failed. The order is thumbnail, titleText, subtitleText,
    // premiumBadge, favoriteIcon. A found view of the wrong type fails its cast with
    // ClassCastException instead.
    missingId: {
      // Cast of the root before any lookup; a root that is not a ConstraintLayout fails here with
      // ClassCastException before any ID is checked. container and rootView end up the same
      // object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.premiumBadge;
      ImageView premiumBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (premiumBadge == null) {
        break missingId;
      }

      id = R.id.favoriteIcon;
      ImageView favoriteIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      return new RvChargingWallpaperItemBinding((ConstraintLayout) rootView, container, thumbnail,
          titleText, subtitleText, premiumBadge, favoriteIcon);
    }
    // If titleText and premiumBadge are both absent, the block exits at titleText. id then holds
    // R.id.titleText, and the message names only it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_update_charging_wallpaper layout, whose FrameLayout root holds two ImageViews,
 * a ShapeableImageView, a ProgressBar, a Space and three TextViews. inflate creates the tree and
 * hands it to bind, which requires all eight children by id and returns a binding only when each
 * is found. If any lookup returns null, control leaves the labeled block with that id still set,
 * and its resource name is placed in a NullPointerException. The binding holds only final
 * references and no other state.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.renmenex.chargingwallpaper.R;

public final class DialogUpdateChargingWallpaperBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView closeImage;

  /**
   * Filled from the view with id contentText.
   */
  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final ShapeableImageView shapeImage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The Space is required like every other view, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  public DialogUpdateChargingWallpaperBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView iconImage, @NonNull ImageView closeImage, @NonNull TextView secondaryText,
      @NonNull ShapeableImageView shapeImage, @NonNull ProgressBar progressBar, @NonNull Space space,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.closeImage = closeImage;
    this.secondaryText = secondaryText;
    this.shapeImage = shapeImage;
    this.progressBar = progressBar;
    this.space = space;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateChargingWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateChargingWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; with attachToParent true the root is added below, and a null
    // parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_update_charging_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateChargingWallpaperBinding bind(@NonNull View rootView) {
    // Records the id under lookup so the message after the block names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.shapeImage;
      ShapeableImageView shapeImage = ViewBindings.findChildViewById(rootView, id);
      if (shapeImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // For example, if tvDesc is absent the checks stop here, tvTitle is never looked up, and the
      // exception names tvDesc.
      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // ClassCastException here if the layout root is not a FrameLayout.
      return new DialogUpdateChargingWallpaperBinding((FrameLayout) rootView, iconImage,
          closeImage, secondaryText, shapeImage, progressBar, space, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

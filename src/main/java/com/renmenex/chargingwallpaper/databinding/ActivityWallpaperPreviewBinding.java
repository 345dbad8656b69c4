/*
 * Wraps the plain wallpaper preview layout, exposing its preview image and nested preview overlay
 * as final fields. Callers either inflate the layout, with every path ending in bind, or pass an
 * existing root to bind. bind checks each required child in turn and throws naming the first one
 * it cannot find, so a returned instance always has every field set.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class ActivityWallpaperPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutWallpaperPreviewBinding previewLayout;

  @NonNull
  public final ImageView previewImage;

  public ActivityWallpaperPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutWallpaperPreviewBinding previewLayout, @NonNull ImageView previewImage) {
    this.rootView = rootView;
    this.previewLayout = previewLayout;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, and the parent is passed only so layout
    // params match it; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wallpaper_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits early on any missing view with id still holding that view's ID,
    // which the code after the block turns into a resource name for the error.
    missingId: {
      id = R.id.preview_layout;
      View previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }
      // The overlay is bound before preview_image is looked up, so a failure inside the overlay's
      // own binding surfaces first even if preview_image is also absent.
      LayoutWallpaperPreviewBinding binding_previewLayout = LayoutWallpaperPreviewBinding.bind(previewLayout);

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      return new ActivityWallpaperPreviewBinding((ConstraintLayout) rootView, binding_previewLayout, previewImage
      );
    }
    // getResourceName yields the full package:type/entry form of the ID, which makes the exception
    // name the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

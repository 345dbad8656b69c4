/*
 * Wraps R.layout.layout_wallpaper_preview, a ConstraintLayout holding two ImageViews and a
 * WallpaperTools view. inflate builds the tree, optionally adds it to a parent, then calls bind.
 * bind looks up each required child by ID in a fixed order and stops with an exception at the
 * first one that is absent. The result holds typed references, so callers need no further
 * findViewById calls.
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
import com.renmenex.chargingwallpaper.widget.wallpaper.WallpaperTools;

public final class LayoutWallpaperPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final WallpaperTools wallpaperTools;

  public LayoutWallpaperPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView previewImage, @NonNull ImageView thumbnailImage,
      @NonNull ConstraintLayout container, @NonNull WallpaperTools wallpaperTools) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.thumbnailImage = thumbnailImage;
    this.container = container;
    this.wallpaperTools = wallpaperTools;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params and the root is added once,
    // below. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_wallpaper_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWallpaperPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A null result breaks out of this labeled
    // block, so the code after it knows which ID failed. Only the first missing view in the order
    // previewImage, thumbnailImage, wallpaper_tools is reported. A view of the wrong type fails
    // its cast with ClassCastException instead.
    missingId: {
      id = R.id.previewImage;
      ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.thumbnailImage;
      ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // container is the root cast, not a child lookup, so it can never be the view reported as
      // missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.wallpaper_tools;
      WallpaperTools wallpaperTools = (WallpaperTools) ViewBindings.findChildViewById(rootView, id);
      if (wallpaperTools == null) {
        break missingId;
      }

      return new LayoutWallpaperPreviewBinding((ConstraintLayout) rootView, previewImage,
          thumbnailImage, container, wallpaperTools);
    }
    // getResourceName gives the full name. For example, a missing thumbnailImage yields a message
    // ending in ":id/thumbnailImage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

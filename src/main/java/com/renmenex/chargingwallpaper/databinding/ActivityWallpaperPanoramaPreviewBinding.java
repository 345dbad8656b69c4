/*
 * Gives typed access to the panorama wallpaper preview layout, so callers reach its image view and
 * nested preview overlay without repeated lookups. Both inflate overloads end in bind, which can
 * also wrap a view tree the caller already has. bind resolves the required children in a fixed
 * order and stops at the first one missing by throwing.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.wallpaper.XImageView;

public final class ActivityWallpaperPanoramaPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final XImageView wallpaperImage;

  @NonNull
  public final LayoutWallpaperPreviewBinding previewLayout;

  public ActivityWallpaperPanoramaPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull XImageView wallpaperImage, @NonNull LayoutWallpaperPreviewBinding previewLayout) {
    this.rootView = rootView;
    this.wallpaperImage = wallpaperImage;
    this.previewLayout = previewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperPanoramaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperPanoramaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it, while adding is done
    // by hand below; attachToParent true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_wallpaper_panorama_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperPanoramaPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before the lookup, so a break leaves id naming the missing
    // view; if wallpaper_image is found but preview_layout is not, the message names
    // preview_layout.
    missingId: {
      id = R.id.wallpaper_image;
      XImageView wallpaperImage = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperImage == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      View previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }
      // The included overlay's own views are resolved by its binding's bind, which runs only after
      // both lookups here have succeeded.
      LayoutWallpaperPreviewBinding binding_previewLayout = LayoutWallpaperPreviewBinding.bind(previewLayout);

      return new ActivityWallpaperPanoramaPreviewBinding((ConstraintLayout) rootView, wallpaperImage,
          binding_previewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

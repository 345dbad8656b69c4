/*
 * Binds the video wallpaper preview layout, exposing its custom player view and the shared preview
 * overlay as typed fields. The inflate overloads inflate the layout and hand the root to bind,
 * while bind alone can wrap a tree that already exists. Lookups run player first, then overlay,
 * and the first missing one ends binding with a NullPointerException that carries its resource
 * name.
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
import com.renmenex.chargingwallpaper.widget.wallpaper.CustomExoPlayerView;

public final class ActivityWallpaperVideoPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomExoPlayerView videoPlayer;

  @NonNull
  public final LayoutWallpaperPreviewBinding previewLayout;

  public ActivityWallpaperVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomExoPlayerView videoPlayer,
      @NonNull LayoutWallpaperPreviewBinding previewLayout) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
    this.previewLayout = previewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, and that root is
    // what bind receives; adding it to the parent happens in the next step only when asked.
    View root = inflater.inflate(R.layout.activity_wallpaper_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the end of this block means every lookup failed; a successful run always returns
    // from inside it.
    missingId: {
      id = R.id.video_player;
      CustomExoPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      View previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }
      LayoutWallpaperPreviewBinding binding_previewLayout = LayoutWallpaperPreviewBinding.bind(previewLayout);

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here
      // even after all child lookups have succeeded.
      return new ActivityWallpaperVideoPreviewBinding((ConstraintLayout) rootView, videoPlayer,
          binding_previewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the ad_wallpaper_native layout, a FrameLayout root holding an admob and a facebook nested
 * layout. Each nested view is found by id and handed to that layout's own binding class. bind
 * handles the admob subview first, including its child bind, before casting the root and searching
 * for the facebook subview. The outer binding exists only when both children bound successfully. A
 * missing subview throws this class's NullPointerException, while a failure inside a child bind
 * surfaces with the child's own exception.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class AdWallpaperNativeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Child binding built from the view with id R.id.admob_ad_wallpaper_native.
   */
  @NonNull
  public final AdAdmobWallpaperNativeBinding admobAdBinding;

  /**
   * Not a separate child: bind fills it by casting the root, so it equals rootView.
   */
  @NonNull
  public final FrameLayout facebookContainer;

  /**
   * Built by AdFacebookWallpaperNativeBinding.bind from the view with id
   * R.id.facebook_ad_wallpaper_native.
   */
  @NonNull
  public final AdFacebookWallpaperNativeBinding facebookAdBinding;

  public AdWallpaperNativeBinding(@NonNull FrameLayout rootView,
      @NonNull AdAdmobWallpaperNativeBinding admobAdBinding,
      @NonNull FrameLayout facebookContainer,
      @NonNull AdFacebookWallpaperNativeBinding facebookAdBinding) {
    this.rootView = rootView;
    this.admobAdBinding = admobAdBinding;
    this.facebookContainer = facebookContainer;
    this.facebookAdBinding = facebookAdBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdWallpaperNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is unattached and has no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdWallpaperNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and the addView below attaches. A null parent with attachToParent
    // true throws NullPointerException.
    View root = inflater.inflate(R.layout.ad_wallpaper_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind, including a nested one, occurs after the root was added to parent.
    return bind(root);
  }

  @NonNull
  public static AdWallpaperNativeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.admob_ad_wallpaper_native;
      View admobAdWallpaperNative = ViewBindings.findChildViewById(rootView, id);
      if (admobAdWallpaperNative == null) {
        break missingId;
      }
      // Exceptions thrown by this nested bind pass straight out of the method, bypassing the
      // label.
      AdAdmobWallpaperNativeBinding admobAdBinding = AdAdmobWallpaperNativeBinding.bind(admobAdWallpaperNative);

      // The root cast comes after the admob child is already bound, so a non-FrameLayout root
      // throws ClassCastException only once that work is done.
      FrameLayout facebookContainer = (FrameLayout) rootView;
      id = R.id.facebook_ad_wallpaper_native;
      View facebookAdWallpaperNative = ViewBindings.findChildViewById(rootView, id);
      if (facebookAdWallpaperNative == null) {
        break missingId;
      }
      // A missing view inside the facebook subview throws from
      // AdFacebookWallpaperNativeBinding.bind, naming its inner id, for example
      // R.id.callToActionText.
      AdFacebookWallpaperNativeBinding facebookAdBinding = AdFacebookWallpaperNativeBinding.bind(facebookAdWallpaperNative);

      return new AdWallpaperNativeBinding((FrameLayout) rootView, admobAdBinding,
          facebookContainer, facebookAdBinding);
    }
    // Reached only for a missing subview, so id is R.id.admob_ad_wallpaper_native or
    // R.id.facebook_ad_wallpaper_native.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

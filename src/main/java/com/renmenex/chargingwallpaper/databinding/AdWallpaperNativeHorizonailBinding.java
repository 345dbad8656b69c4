/*
 * Gives typed access to a horizontal ad layout that holds two nested native-ad bindings inside a
 * root frame. Both inflate overloads end in bind, which can also be called on a view inflated
 * elsewhere. bind finds the admob and facebook children, wraps each in its own binding, and passes
 * them to the constructor. If a child is missing, bind throws a NullPointerException that names
 * that resource.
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

public final class AdWallpaperNativeHorizonailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AdAdmobBigNativeBinding admobBigNative;

  /**
   * This is the same object as rootView, because bind fills both fields from the one cast root.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final AdFacebookBigNativeBinding facebookBigNative;

  public AdWallpaperNativeHorizonailBinding(@NonNull FrameLayout rootView,
      @NonNull AdAdmobBigNativeBinding admobBigNative, @NonNull FrameLayout rootContainer,
      @NonNull AdFacebookBigNativeBinding facebookBigNative) {
    this.rootView = rootView;
    this.admobBigNative = admobBigNative;
    this.rootContainer = rootContainer;
    this.facebookBigNative = facebookBigNative;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdWallpaperNativeHorizonailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdWallpaperNativeHorizonailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done in the next step, so when attachToParent is true the parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.ad_wallpaper_native_horizonail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdWallpaperNativeHorizonailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.admob_big_native;
      View admobBigNative = ViewBindings.findChildViewById(rootView, id);
      if (admobBigNative == null) {
        break missingId;
      }
      // The nested binding runs its own bind on this child, so a view missing inside it fails with
      // that binding's message.
      AdAdmobBigNativeBinding binding_admobBigNative = AdAdmobBigNativeBinding.bind(admobBigNative);

      // The root doubles as the container. If the root is not a FrameLayout, this cast throws a
      // ClassCastException before the facebook lookup runs.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.facebook_big_native;
      View facebookBigNative = ViewBindings.findChildViewById(rootView, id);
      if (facebookBigNative == null) {
        break missingId;
      }
      AdFacebookBigNativeBinding binding_facebookBigNative = AdFacebookBigNativeBinding.bind(facebookBigNative);

      return new AdWallpaperNativeHorizonailBinding((FrameLayout) rootView, binding_admobBigNative,
          rootContainer, binding_facebookBigNative);
    }
    // id still holds the lookup that failed. For example, a null facebook child leaves
    // R.id.facebook_big_native here, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

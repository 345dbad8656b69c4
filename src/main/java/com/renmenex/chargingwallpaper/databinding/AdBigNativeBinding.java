/*
 * Binds the outer large native ad layout, a FrameLayout that contains one nested ad layout bound
 * for AdMob and another for Facebook. inflate passes the new root to bind, which locates each
 * nested layout by ID and wraps it with its own binding, so the child views of both ads are
 * resolved in one call. A missing nested root throws naming it, and a nested binding fails in the
 * same way for its own views.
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

public final class AdBigNativeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AdAdmobBigNativeBinding admobAd;

  @NonNull
  public final AdFacebookBigNativeBinding facebookAd;

  public AdBigNativeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull AdAdmobBigNativeBinding admobAd, @NonNull AdFacebookBigNativeBinding facebookAd) {
    this.rootView = rootView;
    this.container = container;
    this.admobAd = admobAd;
    this.facebookAd = facebookAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdBigNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdBigNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since it is used for addView; inflation
    // itself never attaches because attachToRoot is passed as false.
    View root = inflater.inflate(R.layout.ad_big_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdBigNativeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container and rootView are the same FrameLayout; the cast runs before any lookup, so a
      // root of another type throws ClassCastException before the ad views are searched.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.admob_ad;
      View admobAd = ViewBindings.findChildViewById(rootView, id);
      if (admobAd == null) {
        break missingId;
      }
      // Binding the AdMob layout here runs its own lookups, so one of its missing children throws
      // from inside that bind before facebook_ad is even searched for.
      AdAdmobBigNativeBinding binding_admobAd = AdAdmobBigNativeBinding.bind(admobAd);

      id = R.id.facebook_ad;
      View facebookAd = ViewBindings.findChildViewById(rootView, id);
      if (facebookAd == null) {
        break missingId;
      }
      AdFacebookBigNativeBinding binding_facebookAd = AdFacebookBigNativeBinding.bind(facebookAd);

      // Reached only when both nested layouts were found and bound, so both nested binding fields
      // are always set on a returned instance.
      return new AdBigNativeBinding((FrameLayout) rootView, container, binding_admobAd,
          binding_facebookAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

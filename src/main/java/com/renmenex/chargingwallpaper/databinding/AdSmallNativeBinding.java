/*
 * Wraps the ad_small_native layout, a FrameLayout root holding two nested ad layouts. After
 * finding each nested root by id, it delegates to that layout's own binding class. bind first
 * casts the root, then locates the admob and facebook subviews in that order, building a child
 * binding from each. The outer binding is returned only when both subviews exist. Errors raised
 * inside a child bind propagate unchanged and name the inner id, while a missing subview itself
 * produces this class's own NullPointerException.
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

public final class AdSmallNativeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout admobContainer;

  /**
   * Child binding built from the view with id R.id.admob_ad_small_native.
   */
  @NonNull
  public final AdAdmobSmallNativeBinding admobAdBinding;

  /**
   * Child binding built by AdFacebookSmallNativeBinding.bind from the view with id
   * R.id.facebook_ad_small_native.
   */
  @NonNull
  public final AdFacebookSmallNativeBinding facebookAdBinding;

  public AdSmallNativeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout admobContainer, @NonNull AdAdmobSmallNativeBinding admobAdBinding,
      @NonNull AdFacebookSmallNativeBinding facebookAdBinding) {
    this.rootView = rootView;
    this.admobContainer = admobContainer;
    this.admobAdBinding = admobAdBinding;
    this.facebookAdBinding = facebookAdBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdSmallNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived LayoutParams and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdSmallNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. attachToParent true requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.ad_small_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A failure in bind, including inside either child bind, leaves an attached root in parent.
    return bind(root);
  }

  @NonNull
  public static AdSmallNativeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast happens before any lookup, so a non-FrameLayout root throws ClassCastException
      // before either subview is searched. admobContainer is therefore the root itself.
      FrameLayout admobContainer = (FrameLayout) rootView;
      id = R.id.admob_ad_small_native;
      View admobAdSmallNative = ViewBindings.findChildViewById(rootView, id);
      if (admobAdSmallNative == null) {
        break missingId;
      }
      // An exception from the nested bind escapes directly, skipping this method's missing-id
      // message.
      AdAdmobSmallNativeBinding admobAdBinding = AdAdmobSmallNativeBinding.bind(admobAdSmallNative);

      id = R.id.facebook_ad_small_native;
      View facebookAdSmallNative = ViewBindings.findChildViewById(rootView, id);
      if (facebookAdSmallNative == null) {
        break missingId;
      }
      // A missing view inside the facebook subview throws from AdFacebookSmallNativeBinding.bind
      // with that inner id, for example R.id.bodyText, not R.id.facebook_ad_small_native.
      AdFacebookSmallNativeBinding facebookAdBinding = AdFacebookSmallNativeBinding.bind(facebookAdSmallNative);

      return new AdSmallNativeBinding((FrameLayout) rootView, admobContainer, admobAdBinding,
          facebookAdBinding);
    }
    // Reached only when one of the two subview ids was not found. id then holds
    // R.id.admob_ad_small_native or R.id.facebook_ad_small_native.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

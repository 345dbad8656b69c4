/*
 * Wraps a layout whose root is itself a BannerViewPager, so this binding has no child fields. bind
 * only checks the root and casts it.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmenex.chargingwallpaper.widget.bannerview.BannerViewPager;

public final class IncludeBannerViewPagerBinding implements ViewBinding {
  @NonNull
  public final BannerViewPager rootView;

  public IncludeBannerViewPagerBinding(@NonNull BannerViewPager rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BannerViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBannerViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads end in bind. When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static IncludeBannerViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558525, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBannerViewPagerBinding bind(@NonNull View rootView) {
    // No child lookup runs here that would fail on a null root, so the root is checked explicitly,
    // with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than BannerViewPager fails this cast with a ClassCastException.
    return new IncludeBannerViewPagerBinding((BannerViewPager) rootView);
  }
}

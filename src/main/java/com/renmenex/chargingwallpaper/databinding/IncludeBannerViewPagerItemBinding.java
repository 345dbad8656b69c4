/*
 * Wraps a layout whose root is a single ImageView. That view is exposed both as rootView and as
 * bannerCover, and bind only checks the root and casts it.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class IncludeBannerViewPagerItemBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  /**
   * When built by bind, this is the same ImageView as rootView, not a separate child.
   */
  @NonNull
  public final ImageView bannerCover;

  public IncludeBannerViewPagerItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView bannerCover) {
    this.rootView = rootView;
    this.bannerCover = bannerCover;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBannerViewPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads end in bind. When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static IncludeBannerViewPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558526, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBannerViewPagerItemBinding bind(@NonNull View rootView) {
    // Nothing else here dereferences the root before the cast, so a null root is rejected
    // explicitly with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the root is not an ImageView. The one object is then
    // passed for both constructor arguments.
    ImageView bannerCover = (ImageView) rootView;

    return new IncludeBannerViewPagerItemBinding(bannerCover, bannerCover);
  }
}

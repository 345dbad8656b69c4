/*
 * Binds a layout made of only a MyLottieAnimationView root, which bind casts and exposes twice, as
 * rootView and as backgroundAnimation.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;

public final class LayoutAnimationTimeBackgroundJsonViewBinding implements ViewBinding {
  @NonNull
  public final MyLottieAnimationView rootView;

  /**
   * Refers to the very same view as rootView; there is no separate child behind this field.
   */
  @NonNull
  public final MyLottieAnimationView backgroundAnimation;

  public LayoutAnimationTimeBackgroundJsonViewBinding(@NonNull MyLottieAnimationView rootView,
      @NonNull MyLottieAnimationView backgroundAnimation) {
    this.rootView = rootView;
    this.backgroundAnimation = backgroundAnimation;
  }

  @Override
  @NonNull
  public MyLottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnimationTimeBackgroundJsonViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor sized by a container's layout params
    // until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimationTimeBackgroundJsonViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_animation_time_background_json_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimationTimeBackgroundJsonViewBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a NullPointerException naming rootView, before the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A ClassCastException results if the layout's root is some other view type.
    MyLottieAnimationView backgroundAnimation = (MyLottieAnimationView) rootView;

    return new LayoutAnimationTimeBackgroundJsonViewBinding((MyLottieAnimationView) rootView,
        backgroundAnimation);
  }
}

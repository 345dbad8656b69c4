/*
 * Binds a layout whose root is itself a single MyLottieAnimationView, so no child lookup is needed
 * and both fields refer to the same view.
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

public final class LayoutAnimationNum3JsonViewBinding implements ViewBinding {
  @NonNull
  public final MyLottieAnimationView rootView;

  /**
   * This is the same object as rootView, not a separate child: for any binding b,
   * b.secondAnimation == b.rootView holds.
   */
  @NonNull
  public final MyLottieAnimationView secondAnimation;

  public LayoutAnimationNum3JsonViewBinding(@NonNull MyLottieAnimationView rootView,
      @NonNull MyLottieAnimationView secondAnimation) {
    this.rootView = rootView;
    this.secondAnimation = secondAnimation;
  }

  @Override
  @NonNull
  public MyLottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnimationNum3JsonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimationNum3JsonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_animation_num3_json_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimationNum3JsonViewBinding bind(@NonNull View rootView) {
    // Guards against callers that ignore the NonNull annotation; a null root fails here with a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a MyLottieAnimationView.
    MyLottieAnimationView secondAnimation = (MyLottieAnimationView) rootView;

    return new LayoutAnimationNum3JsonViewBinding((MyLottieAnimationView) rootView,
        secondAnimation);
  }
}

/*
 * Binds the views of a layout whose FrameLayout root holds two MyLottieAnimationView children, and
 * exposes them as final fields. Both inflate overloads lead into bind, which finds each child by
 * id. bind fails fast with a NullPointerException naming the first id it cannot find, so a
 * returned binding never carries a null child.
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
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;

public final class LayoutAnimationBatteryJsonViewGroupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MyLottieAnimationView firstAnimation;

  @NonNull
  public final MyLottieAnimationView secondAnimation;

  public LayoutAnimationBatteryJsonViewGroupBinding(@NonNull FrameLayout rootView,
      @NonNull MyLottieAnimationView firstAnimation,
      @NonNull MyLottieAnimationView secondAnimation) {
    this.rootView = rootView;
    this.firstAnimation = firstAnimation;
    this.secondAnimation = secondAnimation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static LayoutAnimationBatteryJsonViewGroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimationBatteryJsonViewGroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes can be resolved against it.
    // Attaching is left to the next step, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_animation_battery_json_view_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimationBatteryJsonViewGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, the missing id is reported.
    int id;
    // Leaving this labeled block by break skips the return and falls through to the error path,
    // where id still holds the id that was just searched.
    missingId: {
      id = R.id.first_animation;
      MyLottieAnimationView firstAnimation = ViewBindings.findChildViewById(rootView, id);
      if (firstAnimation == null) {
        break missingId;
      }

      id = R.id.second_animation;
      MyLottieAnimationView secondAnimation = ViewBindings.findChildViewById(rootView, id);
      if (secondAnimation == null) {
        break missingId;
      }

      return new LayoutAnimationBatteryJsonViewGroupBinding((FrameLayout) rootView, firstAnimation,
          secondAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

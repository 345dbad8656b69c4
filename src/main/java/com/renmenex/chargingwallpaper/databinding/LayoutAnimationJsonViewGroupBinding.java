/*
 * Binds a FrameLayout layout that holds a nested battery animation group, a center
 * MyLottieAnimationView and four ViewStub placeholders. bind looks up each child by id in a fixed
 * order. It hands the battery group view to LayoutAnimationBatteryJsonViewGroupBinding.bind, so
 * that group's two animations are bound as a sub-binding. The first missing id aborts with a
 * NullPointerException, so callers get either every field set or no binding at all. This class
 * never inflates the stubs.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;

public final class LayoutAnimationJsonViewGroupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Holds a sub-binding for the battery_animation child rather than the raw view, which gives
   * direct access to its two animations.
   */
  @NonNull
  public final LayoutAnimationBatteryJsonViewGroupBinding batteryAnimation;

  @NonNull
  public final MyLottieAnimationView centerAnimation;

  /**
   * Once a ViewStub is inflated it is replaced in the hierarchy, so these fields keep pointing at
   * the stub and not at the view it produced.
   */
  @NonNull
  public final ViewStub firstTenUnitStub;

  @NonNull
  public final ViewStub firstUnitStub;

  @NonNull
  public final ViewStub secondTenUnitStub;

  @NonNull
  public final ViewStub secondUnitStub;

  public LayoutAnimationJsonViewGroupBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutAnimationBatteryJsonViewGroupBinding batteryAnimation,
      @NonNull MyLottieAnimationView centerAnimation, @NonNull ViewStub firstTenUnitStub,
      @NonNull ViewStub firstUnitStub, @NonNull ViewStub secondTenUnitStub,
      @NonNull ViewStub secondUnitStub) {
    this.rootView = rootView;
    this.batteryAnimation = batteryAnimation;
    this.centerAnimation = centerAnimation;
    this.firstTenUnitStub = firstTenUnitStub;
    this.firstUnitStub = firstUnitStub;
    this.secondTenUnitStub = secondTenUnitStub;
    this.secondUnitStub = secondUnitStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnimationJsonViewGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimationJsonViewGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root's layout attributes resolve against it. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_animation_json_view_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimationJsonViewGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, the missing id is reported.
    int id;
    missingId: {
      id = R.id.battery_animation;
      View batteryAnimation = ViewBindings.findChildViewById(rootView, id);
      if (batteryAnimation == null) {
        break missingId;
      }
      // A miss inside the battery group throws from the nested bind with that group's own id, so
      // it never reaches this block's fallback. The nested bind also needs battery_animation to be
      // a FrameLayout.
      LayoutAnimationBatteryJsonViewGroupBinding binding_batteryAnimation = LayoutAnimationBatteryJsonViewGroupBinding.bind(batteryAnimation);

      id = R.id.center_animation;
      MyLottieAnimationView centerAnimation = ViewBindings.findChildViewById(rootView, id);
      if (centerAnimation == null) {
        break missingId;
      }

      id = R.id.first_ten_unit_stub;
      ViewStub firstTenUnitStub = ViewBindings.findChildViewById(rootView, id);
      if (firstTenUnitStub == null) {
        break missingId;
      }

      id = R.id.first_unit_stub;
      ViewStub firstUnitStub = ViewBindings.findChildViewById(rootView, id);
      if (firstUnitStub == null) {
        break missingId;
      }

      id = R.id.second_ten_unit_stub;
      ViewStub secondTenUnitStub = ViewBindings.findChildViewById(rootView, id);
      if (secondTenUnitStub == null) {
        break missingId;
      }

      id = R.id.second_unit_stub;
      ViewStub secondUnitStub = ViewBindings.findChildViewById(rootView, id);
      if (secondUnitStub == null) {
        break missingId;
      }

      return new LayoutAnimationJsonViewGroupBinding((FrameLayout) rootView,
          binding_batteryAnimation, centerAnimation, firstTenUnitStub, firstUnitStub,
          secondTenUnitStub, secondUnitStub);
    }
    // This is reached only by a break, so id is the last id assigned, for example second_unit_stub
    // when every earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

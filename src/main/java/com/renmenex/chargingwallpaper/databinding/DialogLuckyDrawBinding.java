/*
 * Maps the dialog_lucky_draw layout onto typed fields: a RelativeLayout root, a WheelSurfView, an
 * animation view, two FrameLayouts, a close image, a cancel text and a background image. Both
 * inflate overloads end in bind, which resolves seven children in order and constructs the binding
 * only after every lookup succeeds. On the first null result the labeled block is left, and the
 * pending id's resource name goes into a NullPointerException. Callers get the root through
 * getRoot and the children through the public final fields.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;
import com.renmenex.chargingwallpaper.widget.luckyDraw.WheelSurfView;

public final class DialogLuckyDrawBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Despite its name this is an ImageView, filled from the view with id bgImage.
   */
  @NonNull
  public final ImageView titleText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final MyLottieAnimationView animationView;

  @NonNull
  public final WheelSurfView wheelSurfView;

  /**
   * Filled from id drawLayout; topLayout below comes from drawTopLayout.
   */
  @NonNull
  public final FrameLayout middleLayout;

  @NonNull
  public final FrameLayout topLayout;

  public DialogLuckyDrawBinding(@NonNull RelativeLayout rootView, @NonNull ImageView titleText,
      @NonNull TextView cancelText, @NonNull ImageView closeImage,
      @NonNull MyLottieAnimationView animationView, @NonNull WheelSurfView wheelSurfView,
      @NonNull FrameLayout middleLayout, @NonNull FrameLayout topLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.cancelText = cancelText;
    this.closeImage = closeImage;
    this.animationView = animationView;
    this.wheelSurfView = wheelSurfView;
    this.middleLayout = middleLayout;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLuckyDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLuckyDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here; adding the root to it happens
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lucky_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLuckyDrawBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so its last value is still readable after a break.
    int id;
    missingId: {
      id = R.id.bgImage;
      ImageView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.animationView;
      MyLottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.wheelSurfView;
      WheelSurfView wheelSurfView = ViewBindings.findChildViewById(rootView, id);
      if (wheelSurfView == null) {
        break missingId;
      }

      id = R.id.drawLayout;
      FrameLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.drawTopLayout;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // ClassCastException here if the layout root is not a RelativeLayout.
      return new DialogLuckyDrawBinding((RelativeLayout) rootView, titleText, cancelText,
          closeImage, animationView, wheelSurfView, middleLayout, topLayout);
    }
    // getResourceName turns the numeric id into its resource name for the message; it throws
    // Resources.NotFoundException if the id is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

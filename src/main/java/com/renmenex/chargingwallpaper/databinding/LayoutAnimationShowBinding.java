/*
 * Binds a RelativeLayout layout with three required children: a FrameLayout container, an
 * ImageView and a plain View. bind checks them in the order container, simpleDraweeView, whiteBg.
 * It stops at the first one missing and throws a NullPointerException with its resource name.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class LayoutAnimationShowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Typed as a plain ImageView; the view carrying the simpleDraweeView id is cast to that type,
   * and a different type throws ClassCastException in bind.
   */
  @NonNull
  public final ImageView simpleDraweeView;

  /**
   * Kept as a generic View, so only View-level calls such as visibility or background are
   * available without a cast.
   */
  @NonNull
  public final View whiteBg;

  public LayoutAnimationShowBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView simpleDraweeView,
      @NonNull View whiteBg) {
    this.rootView = rootView;
    this.container = container;
    this.simpleDraweeView = simpleDraweeView;
    this.whiteBg = whiteBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnimationShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimationShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout params; attaching happens below, and only when
    // asked.
    View root = inflater.inflate(R.layout.layout_animation_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimationShowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, the missing id is reported.
    int id;
    // If, say, container exists but simpleDraweeView does not, the break leaves id set to the
    // simpleDraweeView id and whiteBg is never looked up.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.simpleDraweeView;
      ImageView simpleDraweeView = ViewBindings.findChildViewById(rootView, id);
      if (simpleDraweeView == null) {
        break missingId;
      }

      id = R.id.whiteBg;
      View whiteBg = ViewBindings.findChildViewById(rootView, id);
      if (whiteBg == null) {
        break missingId;
      }

      return new LayoutAnimationShowBinding((RelativeLayout) rootView, container, simpleDraweeView,
          whiteBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

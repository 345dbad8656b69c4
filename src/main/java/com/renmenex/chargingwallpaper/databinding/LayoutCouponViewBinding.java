/*
 * Binds a layout made of one TextView root, which bind casts and stores as both rootView and
 * saleHintTextViewButton.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmenex.chargingwallpaper.R;

public final class LayoutCouponViewBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * Refers to the root TextView itself, so b.saleHintTextViewButton == b.rootView for any binding
   * b.
   */
  @NonNull
  public final TextView saleHintTextViewButton;

  public LayoutCouponViewBinding(@NonNull TextView rootView,
      @NonNull TextView saleHintTextViewButton) {
    this.rootView = rootView;
    this.saleHintTextViewButton = saleHintTextViewButton;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCouponViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCouponViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. The root is added to it below when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_coupon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCouponViewBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and yield a binding whose fields are
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView saleHintTextViewButton = (TextView) rootView;

    return new LayoutCouponViewBinding((TextView) rootView, saleHintTextViewButton);
  }
}

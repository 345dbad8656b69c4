/*
 * Binds a layout whose only exposed view is its LinearLayout root; no children are looked up, so
 * bind just null-checks and casts the root.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmenex.chargingwallpaper.R;

public final class LayoutNativeAdGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LayoutNativeAdGroupBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires parent to be non-null for the add below.
    View root = inflater.inflate(R.layout.layout_native_ad_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdGroupBinding bind(@NonNull View rootView) {
    // Null fails here with a NullPointerException naming rootView, since a null would otherwise
    // pass the cast unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new LayoutNativeAdGroupBinding((LinearLayout) rootView);
  }
}

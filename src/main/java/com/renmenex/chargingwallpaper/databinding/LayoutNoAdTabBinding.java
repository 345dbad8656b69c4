/*
 * Wraps the single FrameLayout at the root of R.layout.layout_no_ad_tab in a typed object. inflate
 * builds the view tree and hands its root to bind, which only null-checks, casts and wraps it; a
 * root of another type fails the cast with ClassCastException.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmenex.chargingwallpaper.R;

public final class LayoutNoAdTabBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  public LayoutNoAdTabBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutNoAdTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoAdTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater while attach stays false, so the parent only supplies
    // layout params and the root is added once, below. When attachToParent is true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.layout_no_ad_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoAdTabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutNoAdTabBinding((FrameLayout) rootView);
  }
}

/*
 * Binds a tab item layout that is a single TextView; bind casts the root and exposes it both as
 * rootView and as tvTabItemLabel.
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

public final class LayoutCategoryTabItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * Same TextView as rootView, so setting label text through either field changes the one view.
   */
  @NonNull
  public final TextView tvTabItemLabel;

  public LayoutCategoryTabItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvTabItemLabel) {
    this.rootView = rootView;
    this.tvTabItemLabel = tvTabItemLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCategoryTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCategoryTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_category_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCategoryTabItemBinding bind(@NonNull View rootView) {
    // Null is rejected here; without this check it would pass the cast below and be stored as null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    TextView tvTabItemLabel = (TextView) rootView;

    return new LayoutCategoryTabItemBinding((TextView) rootView, tvTabItemLabel);
  }
}

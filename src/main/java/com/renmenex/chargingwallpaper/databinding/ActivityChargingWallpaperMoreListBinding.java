/*
 * Binds the more-list screen: a LinearLayout root holding an included coupon layout, an included
 * wallpaper list and an empty-state text. bind looks up each child by id, wraps each included
 * subtree in its own binding class, and only then builds this object. Callers reach the nested
 * views through couponView and wallpaperList. inflate creates the tree from
 * activity_charging_wallpaper_more_list and passes it to bind.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class ActivityChargingWallpaperMoreListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds a binding for an included layout rather than a raw view; its inner views are read
   * through that binding's fields.
   */
  @NonNull
  public final LayoutCouponViewBinding couponView;

  @NonNull
  public final FragmentWallpaperListBinding wallpaperList;

  @NonNull
  public final TextView emptyText;

  public ActivityChargingWallpaperMoreListBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCouponViewBinding couponView,
      @NonNull FragmentWallpaperListBinding wallpaperList, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.couponView = couponView;
    this.wallpaperList = wallpaperList;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargingWallpaperMoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargingWallpaperMoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout params here; attaching is done by the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_charging_wallpaper_more_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargingWallpaperMoreListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.coupon_view;
      // Looked up as a plain View because its concrete type only matters to the nested binding
      // that wraps it.
      View couponView = ViewBindings.findChildViewById(rootView, id);
      if (couponView == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so anything it throws leaves this method at
      // once, skipping the missing-id message below.
      LayoutCouponViewBinding binding_couponView = LayoutCouponViewBinding.bind(couponView);

      id = R.id.wallpaper_list;
      View wallpaperList = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperList == null) {
        break missingId;
      }
      FragmentWallpaperListBinding binding_wallpaperList = FragmentWallpaperListBinding.bind(wallpaperList);

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityChargingWallpaperMoreListBinding((LinearLayout) rootView,
          binding_couponView, binding_wallpaperList, emptyText);
    }
    // Names the id that stopped the lookups; when several views are absent only the first in
    // lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

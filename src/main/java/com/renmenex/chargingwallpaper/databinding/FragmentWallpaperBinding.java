/*
 * Binds a CoordinatorLayout root and five children from one layout: an ImageView, a DslTabLayout,
 * a ConstraintLayout, a TextView and a ViewPager2. The inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each child by ID in turn and throws a NullPointerException
 * naming the first one it cannot find, so it returns a binding only when every field is set.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;

public final class FragmentWallpaperBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final DslTabLayout tabLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor stores the views without checks. bind is the path that ensures none of them is
   * null.
   */
  public FragmentWallpaperBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView previewImage, @NonNull DslTabLayout tabLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView emptyText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.tabLayout = tabLayout;
    this.contentLayout = contentLayout;
    this.emptyText = emptyText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. Attaching is done after inflation so
   * that bind receives the inflated root rather than the parent.
   */
  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558523, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, with id updated before each one. Example: if previewImage and
   * tabLayout are found but contentLayout is not, id is 2131362445 at the break, and that
   * resource's name appears in the message.
   */
  @NonNull
  public static FragmentWallpaperBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = 2131362311;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = 2131362329;
      DslTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131362445;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362449;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131362462;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root that is not a
      // CoordinatorLayout fails with a ClassCastException rather than the missing-view exception.
      return new FragmentWallpaperBinding((CoordinatorLayout) rootView, previewImage, tabLayout,
          contentLayout, emptyText, viewPager);
    }
    // getResourceName turns the ID left in id into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

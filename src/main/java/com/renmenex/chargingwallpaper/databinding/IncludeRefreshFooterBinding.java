/*
 * Binds a FrameLayout root and its two children: the ImageView footerArrow and the TextView
 * footerLabel. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * both children by ID and throws a NullPointerException naming the first one missing.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncludeRefreshFooterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView footerArrow;

  @NonNull
  public final TextView footerLabel;

  public IncludeRefreshFooterBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView footerArrow, @NonNull TextView footerLabel) {
    this.rootView = rootView;
    this.footerArrow = footerArrow;
    this.footerLabel = footerLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRefreshFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. The view is added after inflation so
   * that bind gets the inflated root.
   */
  @NonNull
  public static IncludeRefreshFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558527, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * footerArrow is looked up first, then footerLabel. Example: if footerArrow is found but
   * footerLabel is not, id is 2131362391 at the break, and that resource is named in the
   * exception.
   */
  @NonNull
  public static IncludeRefreshFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = 2131362366;
      ImageView footerArrow = ViewBindings.findChildViewById(rootView, id);
      if (footerArrow == null) {
        break missingId;
      }

      id = 2131362391;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a FrameLayout
      // fails with a ClassCastException instead.
      return new IncludeRefreshFooterBinding((FrameLayout) rootView, footerArrow, footerLabel);
    }
    // This code is reached only through a break. The ID still held in id is converted to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

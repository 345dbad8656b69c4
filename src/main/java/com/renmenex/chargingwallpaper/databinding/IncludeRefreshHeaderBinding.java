/*
 * Binds a FrameLayout root and one ImageView child, refreshLoading. The inflate overloads pass the
 * inflated root to bind. bind looks the child up by ID and throws a NullPointerException naming it
 * if it is absent.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncludeRefreshHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found by ID under the root, so it is a separate view from rootView.
   */
  @NonNull
  public final ImageView refreshLoading;

  public IncludeRefreshHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView refreshLoading) {
    this.rootView = rootView;
    this.refreshLoading = refreshLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the view is added to it after
   * inflation.
   */
  @NonNull
  public static IncludeRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558528, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is a single lookup. If refreshLoading is missing, id is 2131362407 when the block is
   * left, and the message names that resource.
   */
  @NonNull
  public static IncludeRefreshHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = 2131362407;
      ImageView refreshLoading = ViewBindings.findChildViewById(rootView, id);
      if (refreshLoading == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a FrameLayout fails with a
      // ClassCastException rather than the missing-view exception.
      return new IncludeRefreshHeaderBinding((FrameLayout) rootView, refreshLoading);
    }
    // getResourceName converts the ID left in id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose SmartRefreshLayout root holds a RecyclerView. The root is exposed both as
 * rootView and as swipeRefreshLayout. The inflate overloads pass the inflated root to bind, which
 * performs a single ID lookup.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentWallpaperListBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView wallpaperRecyclerView;

  /**
   * When built by bind, this is the same object as rootView. It comes from a cast of the root, not
   * from a lookup.
   */
  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  public FragmentWallpaperListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView wallpaperRecyclerView,
      @NonNull SmartRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.wallpaperRecyclerView = wallpaperRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it after
   * inflation.
   */
  @NonNull
  public static FragmentWallpaperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558524, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperListBinding bind(@NonNull View rootView) {
    // The only lookup is for the RecyclerView. If it is absent, id still holds 2131362405 when the
    // block is left, and that ID ends up in the message.
    int id;
    missingId: {
      id = 2131362405;
      RecyclerView wallpaperRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperRecyclerView == null) {
        break missingId;
      }

      // The root cannot be found with findChildViewById, which searches only descendants, so it is
      // cast directly. A root of another type throws a ClassCastException.
      SmartRefreshLayout swipeRefreshLayout = (SmartRefreshLayout) rootView;

      return new FragmentWallpaperListBinding(swipeRefreshLayout, wallpaperRecyclerView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

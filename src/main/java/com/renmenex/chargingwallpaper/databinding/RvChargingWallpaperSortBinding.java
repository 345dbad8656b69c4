/*
 * Wraps R.layout.rv_charging_wallpaper_sort, a ConstraintLayout with a sort icon, a RecyclerView
 * and a title text. inflate creates the tree, optionally adds it to parent, and calls bind. bind
 * resolves the three children by ID and returns them together with the root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class RvChargingWallpaperSortBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final RecyclerView sortList;

  @NonNull
  public final TextView sortTitle;

  public RvChargingWallpaperSortBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sortIcon, @NonNull RecyclerView sortList, @NonNull TextView sortTitle) {
    this.rootView = rootView;
    this.sortIcon = sortIcon;
    this.sortList = sortList;
    this.sortTitle = sortTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvChargingWallpaperSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvChargingWallpaperSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params; the addView below attaches the
    // root once. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.rv_charging_wallpaper_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvChargingWallpaperSortBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id and breaks out of this labeled block on a null result. The
    // shared code below can then name the failing view. Order is sortIcon, sortList, sortTitle; a
    // view of the wrong type throws ClassCastException at its cast instead.
    missingId: {
      id = R.id.sortIcon;
      ImageView sortIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.sortList;
      RecyclerView sortList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sortList == null) {
        break missingId;
      }

      id = R.id.sortTitle;
      TextView sortTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sortTitle == null) {
        break missingId;
      }

      return new RvChargingWallpaperSortBinding((ConstraintLayout) rootView, sortIcon, sortList,
          sortTitle);
    }
    // For example, if sortList and sortTitle are both missing, id holds R.id.sortList, so only
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a view that the caller has already inflated, looking up a RelativeLayout container and a
 * ViewPager2 beneath it. There is no inflate method, so bind is the only way in. If either child
 * is missing, bind throws a NullPointerException that names it.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renmenex.chargingwallpaper.R;

public final class BvpLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ViewPager2 viewPager;

  public BvpLayoutBinding(@NonNull View rootView, @NonNull RelativeLayout container,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is kept as a plain View and never cast, so any view type is accepted here. Only the
   * two children have to match their declared types.
   */
  @NonNull
  public static BvpLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out to report its resource name.
    int id;
    missingId: {
      // The container is checked first. When both children are missing, only R.id.container
      // appears in the message.
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new BvpLayoutBinding(rootView, container, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

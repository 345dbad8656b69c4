/*
 * Binds the web view screen layout, whose root is a LinearLayout, exposing a logo image and two
 * frame containers as final fields. Inflating and binding follow one path: inflate produces the
 * root, and bind finds the three children in order before building the holder. A missing child
 * aborts with an exception naming it, and the root cast requires a LinearLayout.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final FrameLayout bottomContainer;

  public ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoImage,
      @NonNull FrameLayout webContainer, @NonNull FrameLayout bottomContainer) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.webContainer = webContainer;
    this.bottomContainer = bottomContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since it is used directly for addView
    // after inflation with attachToRoot false.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked as logo_image, then web_container, then bottom_container; id is
    // reassigned before each lookup so a break reports exactly the view that was absent.
    missingId: {
      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.web_container;
      // The declared FrameLayout type fixes the cast applied to the lookup's result, so a view
      // with this ID of another type throws ClassCastException on assignment instead of breaking
      // out.
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // The casts here trust the root's type; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ActivityWebViewBinding((LinearLayout) rootView, logoImage, webContainer,
          bottomContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

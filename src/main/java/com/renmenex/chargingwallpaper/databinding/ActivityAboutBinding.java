/*
 * Gives the About screen typed references to its close button, inner layout, icon, title text and
 * version text, so callers need no lookups of their own. Both inflate methods build the tree from
 * activity_about and hand its root to bind. bind resolves the five ids in a fixed order and either
 * passes every view to the constructor or throws naming the first absent id.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout aboutLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView titleText;

  public ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
      @NonNull RelativeLayout aboutLayout, @NonNull ImageView icon,
      @NonNull TextView versionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.aboutLayout = aboutLayout;
    this.icon = icon;
    this.versionText = versionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so this call returns the layout's own root for bind, not the
    // parent; a given parent still supplies layout params. attachToParent true needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The field aboutLayout is looked up by overlay_layout; renaming an id in the layout must
      // change the id here, not the field.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      RelativeLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.about_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ActivityAboutBinding((RelativeLayout) rootView, closeButton, aboutLayout, icon,
          versionText, titleText);
    }
    // Turns the numeric id into its full resource name, e.g. one ending in id/icon when the icon
    // lookup failed, so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

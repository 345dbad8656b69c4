/*
 * Wraps the dialog_free_tips layout, exposing its FrameLayout root, an ImageView and a
 * MaterialButton. inflate creates the view tree and passes it to bind, which requires both
 * children and throws a NullPointerException naming the first absent id.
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

import com.google.android.material.button.MaterialButton;
import com.renmenex.chargingwallpaper.R;

public final class DialogFreeTipsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView imageView;

  /**
   * Takes imageView before actionButton, unlike the field order, so positional calls must follow
   * this signature.
   */
  public DialogFreeTipsBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull MaterialButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets layout params from it; a true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_free_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field imageView is filled from the view with id closeImage.
      id = R.id.closeImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new DialogFreeTipsBinding((FrameLayout) rootView, imageView, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the dialog_float_window_permission layout to typed fields, so callers can
 * reach them without their own lookups. The inflate overloads build the layout and hand its root
 * to bind. bind looks up each required child by id in a fixed order and returns an instance only
 * if all five are found. The first missing id stops the search and is reported by resource name in
 * a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class DialogFloatWindowPermissionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView confirmText;

  /**
   * Holds the TextView whose layout id is permissionText, not messageText.
   */
  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  public DialogFloatWindowPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelText, @NonNull ImageView closeImage, @NonNull TextView confirmText,
      @NonNull TextView messageText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.closeImage = closeImage;
    this.confirmText = confirmText;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFloatWindowPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFloatWindowPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params to the root;
    // attaching happens separately below, so a true flag with a null parent fails at addView with
    // a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_float_window_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFloatWindowPermissionBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break the message names the view that was missing.
    int id;
    missingId: {
      id = R.id.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.confirmText;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.permissionText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new DialogFloatWindowPermissionBinding((ConstraintLayout) rootView, cancelText,
          closeImage, confirmText, messageText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

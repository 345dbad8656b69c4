/*
 * Gives typed fields for the dialog_update layout: a LinearLayout root, three FrameLayouts, an
 * inner LinearLayout, an ImageView and three TextViews. inflate turns the layout into views and
 * passes the root to bind. bind looks up eight ids in a fixed sequence and builds the binding only
 * when all are found. The first absent view aborts the sequence, and its id, still stored in the
 * local id, is converted to a resource name for the NullPointerException.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final FrameLayout middleLayout;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * Filled from the view with id tvContent.
   */
  @NonNull
  public final TextView tvDesc;

  /**
   * Filled from id updateLayout.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  public DialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bottomLayout,
      @NonNull TextView cancelText, @NonNull FrameLayout middleLayout, @NonNull TextView btnUpdate,
      @NonNull FrameLayout topLayout, @NonNull ImageView imageView, @NonNull TextView tvDesc,
      @NonNull LinearLayout buttonLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancelText = cancelText;
    this.middleLayout = middleLayout;
    this.btnUpdate = btnUpdate;
    this.topLayout = topLayout;
    this.imageView = imageView;
    this.tvDesc = tvDesc;
    this.buttonLayout = buttonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true it is added below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Set before every lookup, so it always names the most recent one when control leaves the
    // block.
    int id;
    missingId: {
      id = R.id.bottomLayout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.middleLayout;
      FrameLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.topLayout;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.updateLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor order: root, bottom, cancel, middle, update button, top,
      // image, description, button layout.
      return new DialogUpdateBinding((LinearLayout) rootView, bottomLayout, cancelText,
          middleLayout, btnUpdate, topLayout, imageView, tvDesc, buttonLayout);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to the resources of
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

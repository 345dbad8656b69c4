/*
 * Binds the shared dialog layout whose LinearLayout root holds a close frame, center and left
 * buttons, a content frame with its text, an icon and a jump label. inflate produces the tree and
 * passes it to bind. bind resolves seven children in order before casting the root and calling the
 * constructor. When a child is missing, bind throws a NullPointerException naming the first
 * missing id.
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

public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is filled from R.id.btn_close and is a FrameLayout, so click handling attaches to the
   * frame rather than to an image.
   */
  @NonNull
  public final FrameLayout btnIvClose;

  @NonNull
  public final TextView centerBtn;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView iconIv1;

  @NonNull
  public final TextView jump;

  @NonNull
  public final TextView leftBtn;

  public DialogCommonBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnIvClose,
      @NonNull TextView centerBtn, @NonNull FrameLayout contentContainer,
      @NonNull TextView contentTv, @NonNull ImageView iconIv1, @NonNull TextView jump,
      @NonNull TextView leftBtn) {
    this.rootView = rootView;
    this.btnIvClose = btnIvClose;
    this.centerBtn = centerBtn;
    this.contentContainer = contentContainer;
    this.contentTv = contentTv;
    this.iconIv1 = iconIv1;
    this.jump = jump;
    this.leftBtn = leftBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. A true attachToParent needs a non-null parent,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out to report its resource name.
    int id;
    missingId: {
      // The close frame is looked up first. A layout lacking both btn_close and left_btn reports
      // btn_close.
      id = R.id.btn_close;
      FrameLayout btnIvClose = ViewBindings.findChildViewById(rootView, id);
      if (btnIvClose == null) {
        break missingId;
      }

      id = R.id.center_btn;
      TextView centerBtn = ViewBindings.findChildViewById(rootView, id);
      if (centerBtn == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.iconIv1;
      ImageView iconIv1 = ViewBindings.findChildViewById(rootView, id);
      if (iconIv1 == null) {
        break missingId;
      }

      id = R.id.jump;
      // The result is cast to TextView at assignment. Another view type carrying R.id.jump throws
      // a ClassCastException here.
      TextView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.id.left_btn;
      TextView leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout. This cast runs only after every child lookup has
      // succeeded.
      return new DialogCommonBinding((LinearLayout) rootView, btnIvClose, centerBtn,
          contentContainer, contentTv, iconIv1, jump, leftBtn);
    }
    // id is whichever lookup broke out. For example, a missing content_tv leaves R.id.content_tv
    // here and its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

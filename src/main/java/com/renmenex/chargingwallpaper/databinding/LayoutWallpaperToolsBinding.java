/*
 * Wraps R.layout.layout_wallpaper_tools, a ConstraintLayout holding frame panels, two linear
 * layouts and three image views. inflate creates the tree, optionally adds it to a parent, and
 * passes it to bind. bind resolves eight children by ID, one after another, and uses the root
 * itself for both rootView and rootContainer. Any absent child stops the binding with an exception
 * naming that ID, so a layout edit that drops or renames one of these views surfaces on the first
 * inflate.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class LayoutWallpaperToolsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout leftPanel;

  @NonNull
  public final LinearLayout actionBar;

  /**
   * Same object as rootView, assigned from the root cast in bind.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final FrameLayout previewFrame;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final LinearLayout footerLayout;

  public LayoutWallpaperToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout leftPanel, @NonNull LinearLayout actionBar,
      @NonNull ConstraintLayout rootContainer, @NonNull FrameLayout previewFrame,
      @NonNull ImageView iconImage, @NonNull FrameLayout iconFrame, @NonNull ImageView checkImage,
      @NonNull ImageView arrowImage, @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.leftPanel = leftPanel;
    this.actionBar = actionBar;
    this.rootContainer = rootContainer;
    this.previewFrame = previewFrame;
    this.iconImage = iconImage;
    this.iconFrame = iconFrame;
    this.checkImage = checkImage;
    this.arrowImage = arrowImage;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWallpaperToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWallpaperToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params and the single addView below
    // attaches the root. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_wallpaper_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWallpaperToolsBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before searching. A null result breaks out of this labeled
    // block, so the code after it can report exactly that ID. The lookup order decides which view
    // is named when several are absent.
    missingId: {
      id = R.id.left_panel;
      // A view found under this ID but of another type raises ClassCastException here, not the
      // missing-view error; the same holds for every cast below.
      FrameLayout leftPanel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.actionsBar;
      LinearLayout actionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this step cannot fail. It sits between
      // lookups without changing which ID gets reported.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.previewFrame;
      FrameLayout previewFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iconFrame;
      FrameLayout iconFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = R.id.checkImage;
      ImageView checkImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.arrowImage;
      ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      return new LayoutWallpaperToolsBinding((ConstraintLayout) rootView, leftPanel, actionBar,
          rootContainer, previewFrame, iconImage, iconFrame, checkImage, arrowImage, footerLayout);
    }
    // For example, if actionsBar and iconImage are both missing, id still holds R.id.actionsBar
    // here, because the block exits at the first failure; the message names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

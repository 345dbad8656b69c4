/*
 * Binds the setup-tip dialog layout: a CardView root containing a frame, two images, an ok button
 * and icon, two linear containers and three text views. inflate creates the tree and hands it to
 * bind. bind resolves the ten children in a fixed order, then casts the root and builds the
 * binding. Lookup stops at the first missing child, so a NullPointerException only ever names one
 * resource even when several are absent.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class DialogChargingWallpaperSetupTipBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final Button ok;

  @NonNull
  public final ImageView okIcon;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final LinearLayout rootContainer2;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Each argument must be a non-null view already found under rootView. The constructor only
   * stores them and does no lookups or checks of its own.
   */
  public DialogChargingWallpaperSetupTipBinding(@NonNull CardView rootView,
      @NonNull FrameLayout frame, @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull Button ok, @NonNull ImageView okIcon, @NonNull LinearLayout rootContainer,
      @NonNull LinearLayout rootContainer2, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.frame = frame;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.ok = ok;
    this.okIcon = okIcon;
    this.rootContainer = rootContainer;
    this.rootContainer2 = rootContainer2;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargingWallpaperSetupTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargingWallpaperSetupTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens just below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_charging_wallpaper_setup_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargingWallpaperSetupTipBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out to report its resource name.
    int id;
    // The ids are checked in the order frame, images, ok, ok icon, containers, then texts. A
    // layout missing both image_view_2 and text_view_3 therefore reports image_view_2.
    missingId: {
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.image_view_1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.ok_icon;
      ImageView okIcon = ViewBindings.findChildViewById(rootView, id);
      if (okIcon == null) {
        break missingId;
      }

      // The field rootContainer is filled from R.id.root_container1, while rootContainer2 comes
      // from R.id.root_container2.
      id = R.id.root_container1;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.root_container2;
      LinearLayout rootContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer2 == null) {
        break missingId;
      }

      id = R.id.text_view_1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view_2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view_3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root is cast to CardView only after every child is found. A layout with a missing
      // child reports that child first, even if its root has the wrong type.
      return new DialogChargingWallpaperSetupTipBinding((CardView) rootView, frame, imageView1,
          imageView2, ok, okIcon, rootContainer, rootContainer2, textView1, textView2, textView3);
    }
    // id holds the last id assigned before the break, which is the failed lookup. getResourceName
    // turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the unlock dialog layout under a FrameLayout root: a close icon, an icon image, a jump
 * label, a lottie view, a shapeable image, a text view and the unlock button with its tip
 * containers. inflate builds the tree and calls bind. bind finds all twelve children in order and
 * only then casts the root and calls the constructor. Any child that cannot be found ends bind
 * with a NullPointerException carrying that child's resource name.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;

public final class DialogChargingWallpaperUnlockBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnIvClose;

  @NonNull
  public final ImageView iconIv1;

  /**
   * This is filled from R.id.jump_tv, not from an id named jump.
   */
  @NonNull
  public final TextView jump;

  @NonNull
  public final MyLottieAnimationView lottieView;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final ShapeableImageView shapeIv;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayoutCompat unlockBtn;

  /**
   * This is typed as plain View, so any view class with the unlockTipCom1 id satisfies the lookup.
   * Its neighbour unlockTipCom2 must be a LinearLayoutCompat.
   */
  @NonNull
  public final View unlockTipCom1;

  @NonNull
  public final LinearLayoutCompat unlockTipCom2;

  @NonNull
  public final TextView unlockTipTitle;

  @NonNull
  public final LinearLayoutCompat unlockTipsCom;

  public DialogChargingWallpaperUnlockBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnIvClose, @NonNull ImageView iconIv1, @NonNull TextView jump,
      @NonNull MyLottieAnimationView lottieView, @NonNull LinearLayout rootContainer,
      @NonNull ShapeableImageView shapeIv, @NonNull TextView textView,
      @NonNull LinearLayoutCompat unlockBtn, @NonNull View unlockTipCom1,
      @NonNull LinearLayoutCompat unlockTipCom2, @NonNull TextView unlockTipTitle,
      @NonNull LinearLayoutCompat unlockTipsCom) {
    this.rootView = rootView;
    this.btnIvClose = btnIvClose;
    this.iconIv1 = iconIv1;
    this.jump = jump;
    this.lottieView = lottieView;
    this.rootContainer = rootContainer;
    this.shapeIv = shapeIv;
    this.textView = textView;
    this.unlockBtn = unlockBtn;
    this.unlockTipCom1 = unlockTipCom1;
    this.unlockTipCom2 = unlockTipCom2;
    this.unlockTipTitle = unlockTipTitle;
    this.unlockTipsCom = unlockTipsCom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargingWallpaperUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargingWallpaperUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root's layout params. When attachToParent is true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_charging_wallpaper_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargingWallpaperUnlockBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out to report its resource name.
    int id;
    // The ids mix naming styles (btn_iv_close, iconIv1, unlockBtn, unlock_tips_com), and each must
    // match the layout exactly. With two missing, the earlier one in this sequence is reported.
    missingId: {
      id = R.id.btn_iv_close;
      ImageView btnIvClose = ViewBindings.findChildViewById(rootView, id);
      if (btnIvClose == null) {
        break missingId;
      }

      id = R.id.iconIv1;
      ImageView iconIv1 = ViewBindings.findChildViewById(rootView, id);
      if (iconIv1 == null) {
        break missingId;
      }

      id = R.id.jump_tv;
      TextView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      // A view found under R.id.lottie_view that is not a MyLottieAnimationView fails with a
      // ClassCastException at this assignment, not with the missing-view message.
      MyLottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.root_container;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.shape_iv;
      ShapeableImageView shapeIv = ViewBindings.findChildViewById(rootView, id);
      if (shapeIv == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.unlockBtn;
      LinearLayoutCompat unlockBtn = ViewBindings.findChildViewById(rootView, id);
      if (unlockBtn == null) {
        break missingId;
      }

      // unlockTipCom1 is looked up before unlockTipCom2 even though their types differ. The order
      // only decides which missing id is reported first.
      id = R.id.unlockTipCom1;
      View unlockTipCom1 = ViewBindings.findChildViewById(rootView, id);
      if (unlockTipCom1 == null) {
        break missingId;
      }

      id = R.id.unlockTipCom2;
      LinearLayoutCompat unlockTipCom2 = ViewBindings.findChildViewById(rootView, id);
      if (unlockTipCom2 == null) {
        break missingId;
      }

      id = R.id.unlockTipTitle;
      TextView unlockTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (unlockTipTitle == null) {
        break missingId;
      }

      id = R.id.unlock_tips_com;
      LinearLayoutCompat unlockTipsCom = ViewBindings.findChildViewById(rootView, id);
      if (unlockTipsCom == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a wrong root type surfaces only after all twelve
      // children resolve.
      return new DialogChargingWallpaperUnlockBinding((FrameLayout) rootView, btnIvClose, iconIv1,
          jump, lottieView, rootContainer, shapeIv, textView, unlockBtn, unlockTipCom1,
          unlockTipCom2, unlockTipTitle, unlockTipsCom);
    }
    // For example, if only unlockBtn is absent, id still equals R.id.unlockBtn here and the
    // message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

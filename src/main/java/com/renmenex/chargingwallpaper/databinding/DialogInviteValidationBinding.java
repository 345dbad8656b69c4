/*
 * Gives typed access to the views of the dialog_invite_validation layout: a RelativeLayout root
 * holding a code EditText, an animation view, texts, an image, a LinearLayout and a divider.
 * inflate builds the tree from the layout and delegates to bind. bind checks eight ids one after
 * another and builds the object only when every one resolves. A missing view ends the checks at
 * once, and the last id tried becomes its resource name in the NullPointerException message.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;

public final class DialogInviteValidationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText codeInput;

  /**
   * Declared as a plain View, so any view type with id dividerView satisfies bind.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final MyLottieAnimationView animationView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView titleText;

  public DialogInviteValidationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull ImageView imageView,
      @NonNull EditText codeInput, @NonNull View dividerView,
      @NonNull MyLottieAnimationView animationView, @NonNull TextView hintText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.textView = textView;
    this.imageView = imageView;
    this.codeInput = codeInput;
    this.dividerView = dividerView;
    this.animationView = animationView;
    this.hintText = hintText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent after inflation, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_invite_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteValidationBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup; a break skips to the code that names it in the
    // exception.
    int id;
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The textView field comes from id contentText, hintText below from tipText and titleText
      // from verifyText; these field names differ from the layout ids.
      id = R.id.contentText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.animationView;
      MyLottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.verifyText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root of the layout is not a RelativeLayout.
      return new DialogInviteValidationBinding((RelativeLayout) rootView, linearLayout, textView,
          imageView, codeInput, dividerView, animationView, hintText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

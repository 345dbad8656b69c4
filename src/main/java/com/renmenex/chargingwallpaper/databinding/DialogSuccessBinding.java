/*
 * Binds the dialog_success layout, a LinearLayout root with three TextViews and a container that
 * is itself wrapped in an AdBigNativeBinding. bind finds the container first and binds it right
 * away, then checks messageText, okButton and tipText in that order. Any id that the lookups here
 * cannot find stops binding and is named in a NullPointerException.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class DialogSuccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Not a view but a nested binding built from the view with id container.
   */
  @NonNull
  public final AdBigNativeBinding container;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView okButton;

  /**
   * Filled from id tipText.
   */
  @NonNull
  public final TextView titleText;

  public DialogSuccessBinding(@NonNull LinearLayout rootView, @NonNull AdBigNativeBinding container,
      @NonNull TextView messageText, @NonNull TextView okButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.messageText = messageText;
    this.okButton = okButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView, since the parent is only read here
    // for layout params.
    View root = inflater.inflate(R.layout.dialog_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // Runs before the later lookups, so a failure inside AdBigNativeBinding.bind surfaces even
      // when messageText or okButton is also missing.
      AdBigNativeBinding binding_container = AdBigNativeBinding.bind(container);

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.okButton;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // ClassCastException if the layout root is not a LinearLayout.
      return new DialogSuccessBinding((LinearLayout) rootView, binding_container, messageText,
          okButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

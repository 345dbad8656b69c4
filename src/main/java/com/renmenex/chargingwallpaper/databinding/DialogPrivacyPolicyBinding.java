/*
 * Binds the dialog_privacy_policy layout, a LinearLayout root with three TextViews, to final
 * fields. inflate creates the tree and calls bind, which needs footerText, contentText and
 * policyTitle to be present. The first one absent is named in a NullPointerException, and no
 * binding is returned.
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

public final class DialogPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView footerText;

  /**
   * Filled from id contentText.
   */
  @NonNull
  public final TextView policyContent;

  /**
   * Filled from id policyTitle.
   */
  @NonNull
  public final TextView titleText;

  public DialogPrivacyPolicyBinding(@NonNull LinearLayout rootView, @NonNull TextView footerText,
      @NonNull TextView policyContent, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.footerText = footerText;
    this.policyContent = policyContent;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so attaching is controlled below; a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Remembers the id in progress so the code after the labeled block can name the missing view.
    int id;
    missingId: {
      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView policyContent = ViewBindings.findChildViewById(rootView, id);
      if (policyContent == null) {
        break missingId;
      }

      id = R.id.policyTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogPrivacyPolicyBinding((LinearLayout) rootView, footerText, policyContent,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id is always the first lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

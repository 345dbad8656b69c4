/*
 * Gives typed access to the views of the ad_facebook_big_native layout through one final field per
 * view, so callers avoid repeated id lookups. Both inflate overloads end in bind, and bind can
 * also be called directly on a view already inflated from this layout. bind looks up seven child
 * ids in a fixed order and passes them, with the root, to the constructor. A missing id aborts
 * with a NullPointerException, so every field of a returned binding is non-null. The root serves
 * as both rootView and adContainer.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.ads.MediaView;
import com.renmenex.chargingwallpaper.R;

public final class AdFacebookBigNativeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view bound from R.id.actionButton.
   */
  @NonNull
  public final TextView headlineText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final MediaView adMediaView;

  @NonNull
  public final MediaView adIconView;

  @NonNull
  public final CardView cardContainer;

  /**
   * Holds the view bound from R.id.sponsoredText.
   */
  @NonNull
  public final TextView callToActionText;

  /**
   * Holds the view bound from R.id.titleText.
   */
  @NonNull
  public final TextView sponsoredText;

  /**
   * Always the same object as rootView, because bind casts the root rather than looking this up.
   */
  @NonNull
  public final ConstraintLayout adContainer;

  public AdFacebookBigNativeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headlineText, @NonNull TextView bodyText,
      @NonNull MediaView adMediaView, @NonNull MediaView adIconView,
      @NonNull CardView cardContainer, @NonNull TextView callToActionText,
      @NonNull TextView sponsoredText, @NonNull ConstraintLayout adContainer) {
    this.rootView = rootView;
    this.headlineText = headlineText;
    this.bodyText = bodyText;
    this.adMediaView = adMediaView;
    this.adIconView = adIconView;
    this.cardContainer = cardContainer;
    this.callToActionText = callToActionText;
    this.sponsoredText = sponsoredText;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdFacebookBigNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no parent to build LayoutParams from,
    // so whoever adds the root to a container decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdFacebookBigNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the explicit
    // addView below does any attaching. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.ad_facebook_big_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws while the root stays attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static AdFacebookBigNativeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionButton;
      // The generic lookup casts to the local's declared type, so a view of another class under
      // this id throws ClassCastException instead of breaking out.
      TextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.adMediaView;
      MediaView adMediaView = ViewBindings.findChildViewById(rootView, id);
      if (adMediaView == null) {
        break missingId;
      }

      id = R.id.adIconView;
      MediaView adIconView = ViewBindings.findChildViewById(rootView, id);
      if (adIconView == null) {
        break missingId;
      }

      id = R.id.cardContainer;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.sponsoredText;
      TextView callToActionText = ViewBindings.findChildViewById(rootView, id);
      if (callToActionText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView sponsoredText = ViewBindings.findChildViewById(rootView, id);
      if (sponsoredText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all seven
      // lookups have succeeded.
      ConstraintLayout adContainer = (ConstraintLayout) rootView;

      return new AdFacebookBigNativeBinding((ConstraintLayout) rootView, headlineText, bodyText,
          adMediaView, adIconView, cardContainer, callToActionText, sponsoredText, adContainer);
    }
    // getResourceName yields the full package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

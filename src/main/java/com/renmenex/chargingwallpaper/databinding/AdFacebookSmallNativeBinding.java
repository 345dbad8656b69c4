/*
 * Gives typed access to the views of the ad_facebook_small_native layout through one final field
 * per view. Both inflate overloads inflate that layout and finish in bind, which callers may also
 * use on a view already inflated elsewhere. bind looks up seven child ids one after another and
 * builds the binding only when all of them resolve. Otherwise it throws a NullPointerException
 * naming the first absent id. AdSmallNativeBinding calls this bind on a nested view and stores the
 * result.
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

public final class AdFacebookSmallNativeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.actionButton, as bind shows.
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
   * Bound from R.id.sponsoredText.
   */
  @NonNull
  public final TextView callToActionText;

  /**
   * Bound from R.id.titleText.
   */
  @NonNull
  public final TextView sponsoredText;

  /**
   * The root view cast to ConstraintLayout, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout adContainer;

  public AdFacebookSmallNativeBinding(@NonNull ConstraintLayout rootView,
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
  public static AdFacebookSmallNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false leaves the root detached and without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdFacebookSmallNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself. parent, when given, only shapes
    // LayoutParams, and attachToParent true requires a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.ad_facebook_small_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static AdFacebookSmallNativeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionButton;
      // The assignment casts the found view to TextView, so a different widget class under this id
      // throws ClassCastException rather than taking the missing-id path.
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

      // This cast runs only after every lookup succeeded, so a non-ConstraintLayout root fails
      // here with ClassCastException.
      ConstraintLayout adContainer = (ConstraintLayout) rootView;

      return new AdFacebookSmallNativeBinding((ConstraintLayout) rootView, headlineText, bodyText,
          adMediaView, adIconView, cardContainer, callToActionText, sponsoredText, adContainer);
    }
    // The id still holds the value of the lookup that broke out, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

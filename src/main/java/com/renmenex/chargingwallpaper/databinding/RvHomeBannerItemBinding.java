/*
 * Wraps R.layout.rv_home_banner_item, a ConstraintLayout holding a CardView and a
 * MyLottieAnimationView. inflate builds the tree and passes it to bind. bind uses the root as
 * container and looks up the two children by ID. If either child is absent, binding stops with a
 * NullPointerException naming the first one missing.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;

public final class RvHomeBannerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView bannerCard;

  @NonNull
  public final MyLottieAnimationView animationView;

  public RvHomeBannerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull CardView bannerCard,
      @NonNull MyLottieAnimationView animationView) {
    this.rootView = rootView;
    this.container = container;
    this.bannerCard = bannerCard;
    this.animationView = animationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvHomeBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvHomeBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params and the root is added once,
    // below. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_home_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvHomeBannerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root cast, done before the lookups, so it is the same object as rootView
      // and can never be reported missing. A non-ConstraintLayout root fails here with
      // ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.bannerCard;
      CardView bannerCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (bannerCard == null) {
        break missingId;
      }

      // Reached only when bannerCard was found; the break at a missing bannerCard leaves id at
      // R.id.bannerCard, so this ID is reported only when it alone fails.
      id = R.id.animationView;
      MyLottieAnimationView animationView =
          (MyLottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      return new RvHomeBannerItemBinding((ConstraintLayout) rootView, container, bannerCard,
          animationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a loading layout whose root LinearLayout holds one lottie animation view, and exposes both
 * through typed fields. Inflating and binding follow the same path as the other bindings: inflate
 * builds the view tree, and bind checks for the single required child before building the object.
 * If that child is absent, bind throws a NullPointerException that names the missing resource.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;

public final class BaseLoadingLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the same object as rootView, so layout changes made through either field affect the
   * same view.
   */
  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final MyLottieAnimationView lottieView;

  public BaseLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadingContainer, @NonNull MyLottieAnimationView lottieView) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.lottieView = lottieView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. attachToParent = true with a null parent makes
    // the addView call throw.
    View root = inflater.inflate(R.layout.base_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLoadingLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out to report its resource name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException rather than the missing-view message.
      LinearLayout loadingContainer = (LinearLayout) rootView;

      id = R.id.lottie_view_loading;
      // The result is cast to MyLottieAnimationView at assignment. A view with this id but of
      // another type throws a ClassCastException instead of reaching the null check.
      MyLottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      return new BaseLoadingLayoutBinding((LinearLayout) rootView, loadingContainer, lottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

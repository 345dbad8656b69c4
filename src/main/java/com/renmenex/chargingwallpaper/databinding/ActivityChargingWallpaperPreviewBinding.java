/*
 * Holds typed references to every view the charging-wallpaper preview screen uses: twenty-seven
 * children under a FrameLayout root. They include custom offset-image, progress and Lottie
 * animation views and one included layout. inflate builds the tree from
 * activity_charging_wallpaper_preview and passes it to bind. bind resolves each id in a fixed
 * order, wraps the included tab layout in its own binding, and constructs this object only when
 * every lookup has succeeded, so bind never hands a null view to any field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;
import com.renmenex.chargingwallpaper.widget.wallpaper.OffsetImageView;
import com.renmenex.chargingwallpaper.widget.wallpaper.PreviewProgressLayout;
import com.renmenex.chargingwallpaper.widget.wallpaper.QMUIProgressBar;

public final class ActivityChargingWallpaperPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ImageView wallpaperImage;

  /**
   * The view at offset_wallpaper must really be an OffsetImageView; the generic lookup result is
   * assigned to this type, so a different class fails with ClassCastException inside bind.
   */
  @NonNull
  public final OffsetImageView offsetWallpaper;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout actionBar;

  /**
   * chargingAnimation, unlockAnimation, lockAnimation and sparkleAnimation share one type but each
   * comes from its own id, so they are four separate views.
   */
  @NonNull
  public final MyLottieAnimationView chargingAnimation;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final QMUIProgressBar progressBar;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final MyLottieAnimationView unlockAnimation;

  @NonNull
  public final MyLottieAnimationView lockAnimation;

  @NonNull
  public final FrameLayout batteryLayout;

  /**
   * Filled from the id add_container; renaming that id in the layout must change the lookup in
   * bind, not this field.
   */
  @NonNull
  public final FrameLayout adContainer;

  /**
   * A nested binding for the layout included under the id no_add_tab, not a plain view.
   */
  @NonNull
  public final LayoutNoAdTabBinding noAdTab;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final PreviewProgressLayout previewProgress;

  @NonNull
  public final ImageView setButton;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final LinearLayout likeLayout;

  @NonNull
  public final FrameLayout infoLayout;

  @NonNull
  public final LinearLayout applyLayout;

  @NonNull
  public final TextView applyText;

  /**
   * Typed as plain View, so whatever view class sits at the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MyLottieAnimationView sparkleAnimation;

  @NonNull
  public final TextView countText;

  /**
   * Stores the references only and checks nothing; a caller building this directly instead of
   * through bind must supply every view itself.
   */
  public ActivityChargingWallpaperPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout topBar, @NonNull FrameLayout previewContainer,
      @NonNull ImageView wallpaperImage, @NonNull OffsetImageView offsetWallpaper,
      @NonNull LinearLayout bottomBar, @NonNull LinearLayout actionBar,
      @NonNull MyLottieAnimationView chargingAnimation, @NonNull ImageView closeButton,
      @NonNull TextView titleText, @NonNull QMUIProgressBar progressBar,
      @NonNull FrameLayout overlayLayout, @NonNull MyLottieAnimationView unlockAnimation,
      @NonNull MyLottieAnimationView lockAnimation, @NonNull FrameLayout batteryLayout,
      @NonNull FrameLayout adContainer, @NonNull LayoutNoAdTabBinding noAdTab,
      @NonNull ImageView shareButton, @NonNull PreviewProgressLayout previewProgress,
      @NonNull ImageView setButton, @NonNull ImageView downloadButton,
      @NonNull LinearLayout likeLayout, @NonNull FrameLayout infoLayout,
      @NonNull LinearLayout applyLayout, @NonNull TextView applyText, @NonNull View divider,
      @NonNull MyLottieAnimationView sparkleAnimation, @NonNull TextView countText) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.previewContainer = previewContainer;
    this.wallpaperImage = wallpaperImage;
    this.offsetWallpaper = offsetWallpaper;
    this.bottomBar = bottomBar;
    this.actionBar = actionBar;
    this.chargingAnimation = chargingAnimation;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.overlayLayout = overlayLayout;
    this.unlockAnimation = unlockAnimation;
    this.lockAnimation = lockAnimation;
    this.batteryLayout = batteryLayout;
    this.adContainer = adContainer;
    this.noAdTab = noAdTab;
    this.shareButton = shareButton;
    this.previewProgress = previewProgress;
    this.setButton = setButton;
    this.downloadButton = downloadButton;
    this.likeLayout = likeLayout;
    this.infoLayout = infoLayout;
    this.applyLayout = applyLayout;
    this.applyText = applyText;
    this.divider = divider;
    this.sparkleAnimation = sparkleAnimation;
    this.countText = countText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargingWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargingWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root, not the parent, reaches bind;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_charging_wallpaper_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargingWallpaperPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order decides which id is reported: with both top_bar and count_text absent, only
    // top_bar is named because the block is left at the first null.
    missingId: {
      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.wallpaper_image;
      ImageView wallpaperImage = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperImage == null) {
        break missingId;
      }

      id = R.id.offset_wallpaper;
      // A view of another class at this id makes the assignment throw ClassCastException rather
      // than reach the null check.
      OffsetImageView offsetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (offsetWallpaper == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.action_bar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.charging_animation;
      MyLottieAnimationView chargingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (chargingAnimation == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      QMUIProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The same id name appears in other layouts; the lookup only searches under this rootView,
      // so it resolves to this screen's FrameLayout.
      id = R.id.overlay_layout;
      FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.unlock_animation;
      MyLottieAnimationView unlockAnimation = ViewBindings.findChildViewById(rootView, id);
      if (unlockAnimation == null) {
        break missingId;
      }

      id = R.id.lock_animation;
      MyLottieAnimationView lockAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lockAnimation == null) {
        break missingId;
      }

      id = R.id.battery_layout;
      FrameLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
        break missingId;
      }

      // The id add_container feeds the adContainer field.
      id = R.id.add_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.no_add_tab;
      // Kept as a plain View because only the nested binding needs its concrete type.
      View noAddTab = ViewBindings.findChildViewById(rootView, id);
      if (noAddTab == null) {
        break missingId;
      }
      // The nested bind runs here, before the remaining lookups; an exception from it ends this
      // method without the missing-id message.
      LayoutNoAdTabBinding binding_noAdTab = LayoutNoAdTabBinding.bind(noAddTab);

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.preview_progress;
      PreviewProgressLayout previewProgress = ViewBindings.findChildViewById(rootView, id);
      if (previewProgress == null) {
        break missingId;
      }

      id = R.id.set_button;
      ImageView setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.like_layout;
      LinearLayout likeLayout = ViewBindings.findChildViewById(rootView, id);
      if (likeLayout == null) {
        break missingId;
      }

      id = R.id.info_layout;
      FrameLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.apply_layout;
      LinearLayout applyLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyLayout == null) {
        break missingId;
      }

      id = R.id.apply_text;
      TextView applyText = ViewBindings.findChildViewById(rootView, id);
      if (applyText == null) {
        break missingId;
      }

      id = R.id.divider;
      // Any view type is accepted here, matching the plain View field.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sparkle_animation;
      MyLottieAnimationView sparkleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (sparkleAnimation == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Many arguments share a type (several ImageViews, TextViews, LinearLayouts and
      // FrameLayouts), so swapping two would still compile; keep this list in constructor
      // parameter order. The root must be a FrameLayout for the cast.
      return new ActivityChargingWallpaperPreviewBinding((FrameLayout) rootView, topBar,
          previewContainer, wallpaperImage, offsetWallpaper, bottomBar, actionBar,
          chargingAnimation, closeButton, titleText, progressBar, overlayLayout, unlockAnimation,
          lockAnimation, batteryLayout, adContainer, binding_noAdTab, shareButton, previewProgress,
          setButton, downloadButton, likeLayout, infoLayout, applyLayout, applyText, divider,
          sparkleAnimation, countText);
    }
    // Converts the numeric id that stopped the lookups into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

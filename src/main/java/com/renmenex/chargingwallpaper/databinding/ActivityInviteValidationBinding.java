/*
 * Gives typed access to the invite-validation screen: a back button, a DslTabLayout, a ViewPager2
 * and four text views for title, code, hint and status. inflate builds the tree from
 * activity_invite_validation and passes it to bind. bind resolves the seven ids in order and
 * throws naming the first absent one, so only a complete set reaches the constructor. The tab
 * layout and pager are exposed side by side; this class does not link them.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.renmenex.chargingwallpaper.R;

public final class ActivityInviteValidationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final DslTabLayout tabLayout;

  /**
   * Filled from invite_title_text, so field name and id differ; a layout rename must follow the
   * id.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityInviteValidationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull DslTabLayout tabLayout,
      @NonNull TextView titleText, @NonNull TextView codeText, @NonNull TextView hintText,
      @NonNull TextView statusText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.codeText = codeText;
    this.hintText = hintText;
    this.statusText = statusText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the inflated root; the addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_invite_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteValidationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // The view at tab_layout must be a DslTabLayout from the tab layout library; another class
      // makes this assignment throw ClassCastException.
      DslTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.invite_title_text;
      // Uses invite_title_text rather than a shared title id, so this lookup finds only this
      // screen's title view.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.code_text;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The pager is looked up last, so it is named in the exception only when all six earlier
      // views exist.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityInviteValidationBinding((LinearLayout) rootView, backButton, tabLayout,
          titleText, codeText, hintText, statusText, viewPager);
    }
    // Reports the id that stopped the lookups, e.g. one ending in id/code_text when only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

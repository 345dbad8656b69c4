/*
 * Holds typed references to the views of one inflated layout, so callers reach them as fields
 * instead of looking each one up again. Both inflate overloads inflate that layout and pass the
 * resulting root to bind, and bind can also be called on a tree that already exists. bind looks up
 * each child by ID in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names it. Two children are wrapped in their own binding classes,
 * IncludeUserAfterLoginBinding and AdSmallNativeBinding. The root SmartRefreshLayout is exposed
 * twice, as rootView and as refreshLayout.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentUserBinding implements ViewBinding {
  /**
   * bind stores the same SmartRefreshLayout object here and in refreshLayout, and getRoot returns
   * it.
   */
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final LinearLayout balanceCashLayout;

  @NonNull
  public final LinearLayout balanceCoinLayout;

  @NonNull
  public final TextView balanceCashText;

  @NonNull
  public final TextView balanceCoinText;

  /**
   * This is a nested binding built from the child found under its ID, so the views inside that
   * child are reached through this object's own fields.
   */
  @NonNull
  public final IncludeUserAfterLoginBinding userAfterLogin;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final LinearLayout entryLayout;

  @NonNull
  public final TextView entryText;

  @NonNull
  public final LinearLayout optionsLayout;

  /**
   * This field is not found by an ID lookup. It is the root view cast to SmartRefreshLayout, so it
   * is always the same object as rootView when built by bind.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout adContainer;

  /**
   * This is a nested binding for the ad child, built the same way as userAfterLogin.
   */
  @NonNull
  public final AdSmallNativeBinding adSmallNative;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerText;

  /**
   * The constructor stores the arguments without checking them. Only bind guarantees that each one
   * was actually found, so a direct caller must pass views that are not null.
   */
  public FragmentUserBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull LinearLayout balanceCashLayout, @NonNull LinearLayout balanceCoinLayout,
      @NonNull TextView balanceCashText, @NonNull TextView balanceCoinText,
      @NonNull IncludeUserAfterLoginBinding userAfterLogin, @NonNull TextView tvNickname,
      @NonNull LinearLayout headerLayout, @NonNull TextView tvSubtitle,
      @NonNull LinearLayout entryLayout, @NonNull TextView entryText,
      @NonNull LinearLayout optionsLayout, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout adContainer, @NonNull AdSmallNativeBinding adSmallNative,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout footerLayout,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.balanceCashLayout = balanceCashLayout;
    this.balanceCoinLayout = balanceCoinLayout;
    this.balanceCashText = balanceCashText;
    this.balanceCoinText = balanceCoinText;
    this.userAfterLogin = userAfterLogin;
    this.tvNickname = tvNickname;
    this.headerLayout = headerLayout;
    this.tvSubtitle = tvSubtitle;
    this.entryLayout = entryLayout;
    this.entryText = entryText;
    this.optionsLayout = optionsLayout;
    this.refreshLayout = refreshLayout;
    this.adContainer = adContainer;
    this.adSmallNative = adSmallNative;
    this.ivAvatar = ivAvatar;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
  }

  /**
   * This narrows the View return type of ViewBinding to SmartRefreshLayout, so callers get the
   * typed root without a cast.
   */
  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater creates no LayoutParams for the root from its layout_
   * attributes, and nothing is attached.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it. The
   * parent is still passed to the inflater so it can build LayoutParams for the root.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of LayoutInflater here because with attach set to true it returns the
    // parent instead of the inflated view. bind must receive the layout's own root.
    View root = inflater.inflate(2131558522, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each lookup, id is set to the ID being searched for. A null result breaks out of the
   * labeled block with that ID still in id. Example: if balanceCashLayout and balanceCoinLayout
   * are found but balanceCashText is not, id is 2131362250 at the break, and the exception names
   * that resource.
   */
  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = 2131362248;
      LinearLayout balanceCashLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceCashLayout == null) {
        break missingId;
      }

      id = 2131362249;
      LinearLayout balanceCoinLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceCoinLayout == null) {
        break missingId;
      }

      id = 2131362250;
      TextView balanceCashText = ViewBindings.findChildViewById(rootView, id);
      if (balanceCashText == null) {
        break missingId;
      }

      id = 2131362251;
      TextView balanceCoinText = ViewBindings.findChildViewById(rootView, id);
      if (balanceCoinText == null) {
        break missingId;
      }

      id = 2131362276;
      // The included layout's root is fetched as a plain View, because only
      // IncludeUserAfterLoginBinding.bind knows its type.
      View userAfterLogin = ViewBindings.findChildViewById(rootView, id);
      if (userAfterLogin == null) {
        break missingId;
      }
      // If a child of the included layout is missing, the nested bind throws its own missing-view
      // exception, and it propagates out of this method.
      IncludeUserAfterLoginBinding binding_userAfterLogin = IncludeUserAfterLoginBinding.bind(userAfterLogin);

      id = 2131362298;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = 2131362306;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131362354;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = 2131362355;
      LinearLayout entryLayout = ViewBindings.findChildViewById(rootView, id);
      if (entryLayout == null) {
        break missingId;
      }

      id = 2131362357;
      TextView entryText = ViewBindings.findChildViewById(rootView, id);
      if (entryText == null) {
        break missingId;
      }

      id = 2131362403;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      // findChildViewById searches only the descendants of rootView, so the root itself is
      // obtained by a cast. A root of another type fails here with a ClassCastException, after
      // every earlier lookup has passed.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = 2131362423;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = 2131362428;
      View adSmallNative = ViewBindings.findChildViewById(rootView, id);
      if (adSmallNative == null) {
        break missingId;
      }
      // A missing child inside the ad layout surfaces as the exception thrown by
      // AdSmallNativeBinding.bind.
      AdSmallNativeBinding binding_adSmallNative = AdSmallNativeBinding.bind(adSmallNative);

      id = 2131362466;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = 2131362468;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131362469;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // refreshLayout is passed both as the root argument and as the refreshLayout argument.
      return new FragmentUserBinding(refreshLayout, balanceCashLayout, balanceCoinLayout,
          balanceCashText, balanceCoinText, binding_userAfterLogin, tvNickname, headerLayout,
          tvSubtitle, entryLayout, entryText, optionsLayout, refreshLayout, adContainer,
          binding_adSmallNative, ivAvatar, footerLayout, footerText);
    }
    // This code is reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

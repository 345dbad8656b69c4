/*
 * Binds a ConstraintLayout root and fifteen child views from one layout. The class is also used as
 * the nested binding that FragmentUserBinding.bind builds from its userAfterLogin child. When
 * called that way, bind receives the included root found in the outer layout rather than a freshly
 * inflated tree. An exception thrown here then propagates out of the outer bind. As in the other
 * bindings, each child is looked up by ID in field order, and the first missing one aborts with a
 * NullPointerException that names it.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ironsource.sdk.mediation.R;

/**
 * 用户已登录内容布局
 */
public final class IncludeUserAfterLoginBinding implements ViewBinding {
  /**
   * This is the ConstraintLayout passed to bind, returned by getRoot. It is distinct from the two
   * ConstraintLayout children below.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView avatarImageView;

  /**
   * This is a ConstraintLayout child found by ID, not the root. The same applies to
   * numbersAfterConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout loginAfterConstraintLayout;

  @NonNull
  public final TextView nicknameTextView;

  @NonNull
  public final TextView postsTextView;

  @NonNull
  public final ConstraintLayout numbersAfterConstraintLayout;

  @NonNull
  public final ImageView iconImageView;

  /**
   * This is a FrameLayout child found by ID. Like the other fields, bind guarantees it is present
   * before it is stored.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView tagTextView;

  @NonNull
  public final TextView vipLevelTextView;

  @NonNull
  public final ImageView vipBadgeImageView;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final TextView hintTextView;

  /**
   * The constructor stores all sixteen views without checks, so callers that skip bind must supply
   * views that are not null.
   */
  public IncludeUserAfterLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView imageView2,
      @NonNull TextView dateTextView, @NonNull ImageView avatarImageView,
      @NonNull ConstraintLayout loginAfterConstraintLayout, @NonNull TextView nicknameTextView,
      @NonNull TextView postsTextView, @NonNull ConstraintLayout numbersAfterConstraintLayout,
      @NonNull ImageView iconImageView, @NonNull FrameLayout frameLayout,
      @NonNull TextView tagTextView, @NonNull TextView vipLevelTextView,
      @NonNull ImageView vipBadgeImageView, @NonNull TextView infoTextView,
      @NonNull TextView hintTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.dateTextView = dateTextView;
    this.avatarImageView = avatarImageView;
    this.loginAfterConstraintLayout = loginAfterConstraintLayout;
    this.nicknameTextView = nicknameTextView;
    this.postsTextView = postsTextView;
    this.numbersAfterConstraintLayout = numbersAfterConstraintLayout;
    this.iconImageView = iconImageView;
    this.frameLayout = frameLayout;
    this.tagTextView = tagTextView;
    this.vipLevelTextView = vipLevelTextView;
    this.vipBadgeImageView = vipBadgeImageView;
    this.infoTextView = infoTextView;
    this.hintTextView = hintTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserAfterLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. Attaching after inflation keeps the
   * inflated root, rather than the parent, as the view handed to bind.
   */
  @NonNull
  public static IncludeUserAfterLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558529, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each lookup, id is set to the ID being searched for. A null result breaks out of the
   * labeled block with that ID kept. Example: if the first twelve lookups succeed and
   * vipBadgeImageView is not found, id is 2131362467 at the break, and the message names that
   * resource.
   */
  @NonNull
  public static IncludeUserAfterLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // This ID is read from the R class imported at the top of the file, unlike the numeric IDs
      // that follow. The layout's view must carry this same ID, or the very first lookup returns
      // null and bind throws.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362202;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131362252;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = 2131362309;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = 2131362318;
      ConstraintLayout loginAfterConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginAfterConstraintLayout == null) {
        break missingId;
      }

      id = 2131362320;
      TextView nicknameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTextView == null) {
        break missingId;
      }

      id = 2131362353;
      TextView postsTextView = ViewBindings.findChildViewById(rootView, id);
      if (postsTextView == null) {
        break missingId;
      }

      id = 2131362356;
      ConstraintLayout numbersAfterConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (numbersAfterConstraintLayout == null) {
        break missingId;
      }

      id = 2131362393;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = 2131362412;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131362434;
      TextView tagTextView = ViewBindings.findChildViewById(rootView, id);
      if (tagTextView == null) {
        break missingId;
      }

      id = 2131362464;
      TextView vipLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (vipLevelTextView == null) {
        break missingId;
      }

      id = 2131362467;
      ImageView vipBadgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (vipBadgeImageView == null) {
        break missingId;
      }

      // infoTextView and hintTextView are checked last, so a tree missing either one fails only
      // after all thirteen earlier lookups have succeeded.
      id = 2131362925;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = 2131362926;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a ConstraintLayout
      // therefore fails with a ClassCastException rather than the missing-view exception.
      return new IncludeUserAfterLoginBinding((ConstraintLayout) rootView, imageView,
          imageView2, dateTextView, avatarImageView, loginAfterConstraintLayout,
          nicknameTextView, postsTextView, numbersAfterConstraintLayout, iconImageView,
          frameLayout, tagTextView, vipLevelTextView, vipBadgeImageView, infoTextView,
          hintTextView);
    }
    // This code is reached only through a break. getResourceName turns the ID still in id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a FrameLayout page with one required TextView child, emptyText. bind throws a
 * NullPointerException naming that id when the child is absent; otherwise it returns a binding
 * holding both views.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class LayoutEmptyCategoryPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found under the root by its id, unlike layouts where the root view itself is reused as the
   * field.
   */
  @NonNull
  public final TextView emptyText;

  public LayoutEmptyCategoryPageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyCategoryPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyCategoryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; a true attachToParent then adds the root and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_empty_category_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyCategoryPageBinding bind(@NonNull View rootView) {
    // The required child is looked up; on a miss, the missing id is reported.
    int id;
    // With only one lookup, a break here always reports the emptyText id.
    missingId: {
      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top-level view is not a
      // FrameLayout.
      return new LayoutEmptyCategoryPageBinding((FrameLayout) rootView, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

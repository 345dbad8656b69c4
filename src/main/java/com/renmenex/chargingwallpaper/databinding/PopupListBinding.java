/*
 * Wraps R.layout.popup_list, whose root is a ListView. bind only null-checks and casts, so the
 * binding exposes that one ListView as both rootView and listView.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmenex.chargingwallpaper.R;

public final class PopupListBinding implements ViewBinding {
  @NonNull
  public final ListView rootView;

  @NonNull
  public final ListView listView;

  public PopupListBinding(@NonNull ListView rootView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params; the addView below does the
    // attaching once. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // listView is the root itself, not a child, so an adapter set on it acts on the view returned
    // by getRoot.
    ListView listView = (ListView) rootView;

    return new PopupListBinding((ListView) rootView, listView);
  }
}

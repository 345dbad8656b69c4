/*
 * Binds the download progress dialog: a RelativeLayout root holding a jump text view and a
 * QMUIProgressBar. inflate builds the tree and passes it to bind. bind finds both children, then
 * casts the root and builds the binding. A missing child ends bind with a NullPointerException
 * naming that resource.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.wallpaper.QMUIProgressBar;

public final class DialogDownloadProgressBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView jump;

  /**
   * This must be a QMUIProgressBar. A view of another class with R.id.progressbar throws a
   * ClassCastException at lookup.
   */
  @NonNull
  public final QMUIProgressBar progressbar;

  public DialogDownloadProgressBinding(@NonNull RelativeLayout rootView, @NonNull TextView jump,
      @NonNull QMUIProgressBar progressbar) {
    this.rootView = rootView;
    this.jump = jump;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Passing attachToParent as true with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.dialog_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadProgressBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out to report its resource name.
    int id;
    missingId: {
      // jump is checked before progressbar. If both are missing, the message names R.id.jump.
      id = R.id.jump;
      TextView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.id.progressbar;
      QMUIProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once both children are found. A wrong root type
      // surfaces here as a ClassCastException.
      return new DialogDownloadProgressBinding((RelativeLayout) rootView, jump, progressbar);
    }
    // id still equals the failed lookup. For example, a missing progress bar leaves
    // R.id.progressbar, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

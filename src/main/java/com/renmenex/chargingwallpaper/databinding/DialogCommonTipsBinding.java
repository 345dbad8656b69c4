/*
 * Binds a tips dialog whose CardView root holds two MaterialButtons, two linear layouts and three
 * text views. inflate creates the tree and calls bind. bind finds the seven children by id, then
 * casts the root and builds the binding. The first child that cannot be found stops bind with a
 * NullPointerException that names its resource.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renmenex.chargingwallpaper.R;

public final class DialogCommonTipsBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final MaterialButton button1;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final TextView textView3;

  /**
   * The argument order follows the field order, so callers building this directly must pass the
   * views in that order.
   */
  public DialogCommonTipsBinding(@NonNull CardView rootView, @NonNull MaterialButton button1,
      @NonNull LinearLayout layout1, @NonNull MaterialButton button2, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull LinearLayout layout2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.button1 = button1;
    this.layout1 = layout1;
    this.button2 = button2;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.layout2 = layout2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only drives layout params. If attachToParent is true, the parent must be non-null
    // before addView runs.
    View root = inflater.inflate(R.layout.dialog_common_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonTipsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out to report its resource name.
    int id;
    // The lookups run button1, layout1, button2, textView1, left_btn, root_container2 and
    // text_view_1, and the first null breaks out. For example, a layout missing layout1 and
    // button2 reports layout1.
    missingId: {
      id = R.id.button1;
      MaterialButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.button2;
      // MaterialButton is the declared type here. A plain Button with this id throws a
      // ClassCastException at assignment.
      MaterialButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.left_btn;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.root_container2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.text_view_1;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The CardView cast follows all seven lookups, so a missing child is reported before a wrong
      // root type.
      return new DialogCommonTipsBinding((CardView) rootView, button1, layout1, button2, textView1,
          textView2, layout2, textView3);
    }
    // id still holds the failed lookup's id, which getResourceName turns into the full name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps R.layout.rv_store_products_item, a ConstraintLayout with two AutoResizeTextView labels and
 * a product ImageView. inflate creates the tree, optionally adds it to a parent, and calls bind.
 * bind resolves the three children by ID and reuses the root as container. A missing child ends
 * binding with an exception that names it.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.textview.AutoResizeTextView;

public final class RvStoreProductsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AutoResizeTextView nameText;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final AutoResizeTextView priceText;

  @NonNull
  public final ConstraintLayout container;

  public RvStoreProductsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoResizeTextView nameText, @NonNull ImageView productImage,
      @NonNull AutoResizeTextView priceText, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.productImage = productImage;
    this.priceText = priceText;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvStoreProductsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvStoreProductsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params and the root is added once,
    // below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.rv_store_products_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvStoreProductsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id and breaks out of this labeled block on a null result, so
    // the shared code after it can name the failing view. The order is nameText, productImage,
    // priceText.
    missingId: {
      id = R.id.nameText;
      AutoResizeTextView nameText = (AutoResizeTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.priceText;
      AutoResizeTextView priceText = (AutoResizeTextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // Cast only after all lookups succeed, so a root that is not a ConstraintLayout throws
      // ClassCastException here; container is the same object as rootView.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new RvStoreProductsItemBinding((ConstraintLayout) rootView, nameText, productImage,
          priceText, container);
    }
    // For example, a missing productImage with nameText present leaves id at R.id.productImage,
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

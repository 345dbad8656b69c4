/*
 * Wraps the user-ratings dialog layout, a FrameLayout holding an ImageView and a ScaleRatingBar,
 * in typed references. Either inflate method builds the view tree and hands its root to bind,
 * which looks up both children by id and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.willy.ratingbar.ScaleRatingBar;

public final class DialogUserRatingsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ScaleRatingBar ratingBar;

    public DialogUserRatingsBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
            @NonNull ScaleRatingBar ratingBar) {
        this.rootView = rootView;
        this.image = image;
        this.ratingBar = ratingBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the image first and the rating bar second. Because id is set before each search,
     * the exception below names the first view that is absent, and later views are not searched
     * for.
     */
    @NonNull
    public static DialogUserRatingsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id
        int id;
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.ratingBar;
            ScaleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            // The cast requires the root view to be a FrameLayout; any other root type throws
            // ClassCastException.
            return new DialogUserRatingsBinding((FrameLayout) rootView, image, ratingBar);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogUserRatingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUserRatingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only supplies layout params; attaching is done
        // by addView below, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_user_ratings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

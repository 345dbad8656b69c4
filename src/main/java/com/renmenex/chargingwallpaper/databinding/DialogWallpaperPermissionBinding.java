/*
 * Gives typed access to the wallpaper-permission dialog layout: a LinearLayout root and a Button
 * inside it. Inflating builds the tree and calls bind, which finds the button by id or throws a
 * NullPointerException naming that id.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;

public final class DialogWallpaperPermissionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button button;

    /**
     * Same object as rootView; bind takes it from the root rather than searching for it.
     */
    @NonNull
    public final LinearLayout layout;

    public DialogWallpaperPermissionBinding(@NonNull LinearLayout rootView, @NonNull Button button,
            @NonNull LinearLayout layout) {
        this.rootView = rootView;
        this.button = button;
        this.layout = layout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWallpaperPermissionBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id
        int id;
        missingId: {
            // Only one view is looked up, so a failure here always reports the id button.
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the root itself is taken by
            // casting instead of by lookup; the cast needs a LinearLayout root.
            LinearLayout layout = (LinearLayout) rootView;

            return new DialogWallpaperPermissionBinding((LinearLayout) rootView, button, layout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogWallpaperPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWallpaperPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only provides layout params here; attachToParent true requires a
        // non-null parent because addView is then called on it.
        View root = inflater.inflate(R.layout.dialog_wallpaper_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

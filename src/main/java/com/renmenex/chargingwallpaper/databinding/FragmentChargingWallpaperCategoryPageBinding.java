/*
 * Binds a layout whose root is itself a RecyclerView, with no child views to look up. bind only
 * checks for null and casts the root; the inflate methods build the layout and pass it to bind.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renmenex.chargingwallpaper.R;

public final class FragmentChargingWallpaperCategoryPageBinding implements ViewBinding {
    @NonNull
    public final RecyclerView rootView;

    public FragmentChargingWallpaperCategoryPageBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChargingWallpaperCategoryPageBinding bind(@NonNull View rootView) {
        // With no child lookups there is no id to report, so a null root is the only failure this
        // method names.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires a RecyclerView root; any other type throws ClassCastException.
        return new FragmentChargingWallpaperCategoryPageBinding((RecyclerView) rootView);
    }

    @NonNull
    public static FragmentChargingWallpaperCategoryPageBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChargingWallpaperCategoryPageBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; a true attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_charging_wallpaper_category_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

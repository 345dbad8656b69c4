/*
 * Binds the charging-wallpaper fragment layout: a FrameLayout root with a refresh layout, a
 * consecutive scroller, two RecyclerViews, a view pager, a toolbar with two TextViews, an upload
 * icon and two included sub-layouts. bind resolves twelve children by id in a fixed order,
 * wrapping the two included roots in their own binding classes, and throws a NullPointerException
 * naming the first id that is absent. The inflate methods feed the inflated root into bind, so
 * every field of a returned binding is set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.renmenex.chargingwallpaper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentChargingWallpaperBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout categoryFrame;

    /**
     * Holds the binding of the included layout found under id categoryLayout, not the view itself;
     * that layout's views are reached through this object.
     */
    @NonNull
    public final LayoutNoAdTabBinding categoryLayout;

    @NonNull
    public final RecyclerView categoryRl;

    @NonNull
    public final ImageView iconUpload;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ConsecutiveScrollerLayout scrollerLayout;

    /**
     * Likewise a nested binding, built from the included layout found under id toolbarLayout.
     */
    @NonNull
    public final LayoutCouponViewBinding toolbarLayout;

    @NonNull
    public final RecyclerView wallpaperRl;

    @NonNull
    public final ConstraintLayout wallpaperToolBar;

    @NonNull
    public final TextView wallpaperToolbarReward;

    @NonNull
    public final TextView wallpaperToolbarText;

    @NonNull
    public final ConsecutiveViewPager wallpaperVp;

    /**
     * Takes the nested bindings already built, so a caller outside bind must create them first.
     */
    public FragmentChargingWallpaperBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout categoryFrame,
            @NonNull LayoutNoAdTabBinding categoryLayout, @NonNull RecyclerView categoryRl,
            @NonNull ImageView iconUpload, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull ConsecutiveScrollerLayout scrollerLayout,
            @NonNull LayoutCouponViewBinding toolbarLayout, @NonNull RecyclerView wallpaperRl,
            @NonNull ConstraintLayout wallpaperToolBar, @NonNull TextView wallpaperToolbarReward,
            @NonNull TextView wallpaperToolbarText, @NonNull ConsecutiveViewPager wallpaperVp) {
        this.rootView = rootView;
        this.categoryFrame = categoryFrame;
        this.categoryLayout = categoryLayout;
        this.categoryRl = categoryRl;
        this.iconUpload = iconUpload;
        this.refreshLayout = refreshLayout;
        this.scrollerLayout = scrollerLayout;
        this.toolbarLayout = toolbarLayout;
        this.wallpaperRl = wallpaperRl;
        this.wallpaperToolBar = wallpaperToolBar;
        this.wallpaperToolbarReward = wallpaperToolbarReward;
        this.wallpaperToolbarText = wallpaperToolbarText;
        this.wallpaperVp = wallpaperVp;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in field order; on the first null, id still holds that lookup's id and control
     * leaves the block for the throw below. For example, if wallpaperRl is absent, the message
     * names wallpaperRl even if wallpaperVp is absent too.
     */
    @NonNull
    public static FragmentChargingWallpaperBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id
        int id;
        missingId: {
            id = R.id.categoryFrame;
            FrameLayout categoryFrame = ViewBindings.findChildViewById(rootView, id);
            if (categoryFrame == null) {
                break missingId;
            }

            id = R.id.categoryLayout;
            // Found as a plain View because it is only the root of an included layout; the typed
            // binding is built from it on the next step.
            View categoryLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoryLayout == null) {
                break missingId;
            }
            LayoutNoAdTabBinding binding_categoryLayout = LayoutNoAdTabBinding.bind(categoryLayout);

            id = R.id.categoryRl;
            RecyclerView categoryRl = ViewBindings.findChildViewById(rootView, id);
            if (categoryRl == null) {
                break missingId;
            }

            id = R.id.iconUpload;
            ImageView iconUpload = ViewBindings.findChildViewById(rootView, id);
            if (iconUpload == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.scrollerLayout;
            ConsecutiveScrollerLayout scrollerLayout = ViewBindings.findChildViewById(rootView, id);
            if (scrollerLayout == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }
            // Same pattern as categoryLayout: the included root is wrapped here and the wrapper is
            // what the constructor stores.
            LayoutCouponViewBinding binding_toolbarLayout = LayoutCouponViewBinding.bind(toolbarLayout);

            id = R.id.wallpaperRl;
            RecyclerView wallpaperRl = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperRl == null) {
                break missingId;
            }

            id = R.id.wallpaperToolBar;
            ConstraintLayout wallpaperToolBar = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperToolBar == null) {
                break missingId;
            }

            id = R.id.wallpaperToolbarReward;
            TextView wallpaperToolbarReward = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperToolbarReward == null) {
                break missingId;
            }

            id = R.id.wallpaperToolbarText;
            TextView wallpaperToolbarText = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperToolbarText == null) {
                break missingId;
            }

            id = R.id.wallpaperVp;
            ConsecutiveViewPager wallpaperVp = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperVp == null) {
                break missingId;
            }

            // Needs a FrameLayout root. categoryRl and wallpaperRl share a type, as do
            // wallpaperToolbarReward and wallpaperToolbarText, so swapping either pair in this
            // argument list would still compile.
            return new FragmentChargingWallpaperBinding((FrameLayout) rootView,
                    categoryFrame, binding_categoryLayout, categoryRl, iconUpload, refreshLayout,
                    scrollerLayout, binding_toolbarLayout, wallpaperRl, wallpaperToolBar,
                    wallpaperToolbarReward, wallpaperToolbarText, wallpaperVp);
        }
        // getResourceName gives the package:type/name form of the id, so the message matches the
        // id as written in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentChargingWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChargingWallpaperBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent only supplies layout params; a true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_charging_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

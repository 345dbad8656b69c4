/*
 * Binds the home fragment layout: a FrameLayout root with a header, a banner pager, a Lottie
 * animation view in its own frame, a ConstraintLayout, a split line, a SmartRefreshLayout and a
 * container frame. bind resolves the eight children in field order and throws a
 * NullPointerException naming the first missing id; inflate builds the layout and passes its root
 * to bind, so a returned binding has every field set.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.R;
import com.renmenex.chargingwallpaper.widget.bannerview.BannerViewPager;
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final BannerViewPager mBanner;

    @NonNull
    public final MyLottieAnimationView mLottieView;

    @NonNull
    public final FrameLayout mLottieViewFl;

    @NonNull
    public final ConstraintLayout mParent;

    /**
     * Typed as plain View, so a view of any class with id splitLine satisfies the lookup.
     */
    @NonNull
    public final View splitLine;

    /**
     * The field name differs from its layout id: bind fills it from R.id.refreshLayout.
     */
    @NonNull
    public final SmartRefreshLayout swipeRefreshLayout;

    /**
     * Filled from R.id.vp_container; the field name is the camel-case form of that id.
     */
    @NonNull
    public final FrameLayout vpContainer;

    public FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout header,
            @NonNull BannerViewPager mBanner, @NonNull MyLottieAnimationView mLottieView,
            @NonNull FrameLayout mLottieViewFl, @NonNull ConstraintLayout mParent,
            @NonNull View splitLine, @NonNull SmartRefreshLayout swipeRefreshLayout,
            @NonNull FrameLayout vpContainer) {
        this.rootView = rootView;
        this.header = header;
        this.mBanner = mBanner;
        this.mLottieView = mLottieView;
        this.mLottieViewFl = mLottieViewFl;
        this.mParent = mParent;
        this.splitLine = splitLine;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.vpContainer = vpContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Stops at the first missing view: for example, if mLottieViewFl is absent, header, mBanner
     * and mLottieView are found, id then holds mLottieViewFl, and the throw names it without
     * looking up mParent or any later view.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id
        int id;
        missingId: {
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.mBanner;
            BannerViewPager mBanner = ViewBindings.findChildViewById(rootView, id);
            if (mBanner == null) {
                break missingId;
            }

            id = R.id.mLottieView;
            MyLottieAnimationView mLottieView = ViewBindings.findChildViewById(rootView, id);
            if (mLottieView == null) {
                break missingId;
            }

            id = R.id.mLottieViewFl;
            FrameLayout mLottieViewFl = ViewBindings.findChildViewById(rootView, id);
            if (mLottieViewFl == null) {
                break missingId;
            }

            id = R.id.mParent;
            ConstraintLayout mParent = ViewBindings.findChildViewById(rootView, id);
            if (mParent == null) {
                break missingId;
            }

            id = R.id.splitLine;
            View splitLine = ViewBindings.findChildViewById(rootView, id);
            if (splitLine == null) {
                break missingId;
            }

            // This lookup uses the id refreshLayout, not swipeRefreshLayout, so the layout must
            // keep that id for binding to succeed.
            id = R.id.refreshLayout;
            SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.vp_container;
            FrameLayout vpContainer = ViewBindings.findChildViewById(rootView, id);
            if (vpContainer == null) {
                break missingId;
            }

            // Needs a FrameLayout root. mLottieViewFl and vpContainer share the FrameLayout type,
            // so their order here is checked only by position.
            return new FragmentHomeBinding((FrameLayout) rootView, header, mBanner, mLottieView,
                    mLottieViewFl, mParent, splitLine, swipeRefreshLayout, vpContainer);
        }
        // getResourceName gives the package:type/name form of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; a true attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

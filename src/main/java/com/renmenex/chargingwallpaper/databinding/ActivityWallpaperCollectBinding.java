/*
 * Binds the wallpaper collection layout: a RelativeLayout root with a title text, a DslTabLayout
 * and a ViewPager2. The inflate overloads create the tree and delegate to bind. bind resolves the
 * three children by id in order and returns the binding, or throws a NullPointerException naming
 * the first missing one. Callers can then reach each view directly through its final field.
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
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;

public final class ActivityWallpaperCollectBinding implements ViewBinding {
	@NonNull
	public final RelativeLayout rootView;
	
	@NonNull
	public final TextView titleText;
	
	@NonNull
	public final DslTabLayout tabLayout;
	
	@NonNull
	public final ViewPager2 viewPager;
	
	public ActivityWallpaperCollectBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
			@NonNull DslTabLayout tabLayout, @NonNull ViewPager2 viewPager) {
		this.rootView = rootView;
		this.titleText = titleText;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}
	
	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static ActivityWallpaperCollectBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	@NonNull
	public static ActivityWallpaperCollectBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// false makes inflate return the layout root itself; the manual addView below performs any
		// attaching and needs a non-null parent.
		View root = inflater.inflate(2131558437, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	@NonNull
	public static ActivityWallpaperCollectBinding bind(@NonNull View rootView) {
		int id;
		// Any null lookup breaks out of this block to the throw below, skipping construction
		// entirely.
		missingId: {
			id = 2131362308;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}
			
			id = 2131362329;
			DslTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
			if (tabLayout == null) {
				break missingId;
			}
			
			id = 2131362462;
			ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}
			
			// The cast assumes the root is a RelativeLayout and throws ClassCastException
			// otherwise.
			return new ActivityWallpaperCollectBinding((RelativeLayout) rootView, titleText, tabLayout,
					viewPager);
		}
		// id still holds the value that failed, so the message names the specific absent view.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Binds the splash layout: a ConstraintLayout root holding a text view and a linear progress
 * indicator. The inflate overloads create the tree and delegate to bind. bind finds the two
 * children by id and builds the binding, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ActivitySplashBinding implements ViewBinding {
	@NonNull
	public final ConstraintLayout rootView;
	
	@NonNull
	public final AppCompatTextView netInfo;
	
	@NonNull
	public final LinearProgressIndicator progressIndicator;
	
	public ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView netInfo,
			@NonNull LinearProgressIndicator progressIndicator) {
		this.rootView = rootView;
		this.netInfo = netInfo;
		this.progressIndicator = progressIndicator;
	}
	
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	@NonNull
	public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflates without attaching so that the layout's own root is returned; a true
		// attachToParent then requires a non-null parent.
		View root = inflater.inflate(2131558434, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	@NonNull
	public static ActivitySplashBinding bind(@NonNull View rootView) {
		int id;
		// A break leaves this block early and lands on the throw, with id naming the lookup that
		// failed.
		missingId: {
			id = 2131362401;
			AppCompatTextView netInfo = ViewBindings.findChildViewById(rootView, id);
			if (netInfo == null) {
				break missingId;
			}
			
			id = 2131362402;
			LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
			if (progressIndicator == null) {
				break missingId;
			}
			
			// Casting to ConstraintLayout assumes the view passed in is that layout's root; any
			// other type raises ClassCastException.
			return new ActivitySplashBinding((ConstraintLayout) rootView, netInfo, progressIndicator);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Wraps the settings screen layout in an object with typed references to its root RelativeLayout
 * and fifteen child views, so callers need no repeated view lookups. Callers enter through either
 * inflate overload or through bind when the view tree already exists. Both inflate overloads end
 * in bind. bind looks up each child by its resource id in a fixed order, stopping at the first one
 * it cannot find. If every lookup succeeds, it builds the binding through the constructor.
 * Otherwise it throws a NullPointerException naming the missing id.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;
import com.renmenex.chargingwallpaper.widget.switchbutton.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Every field is final and is set once in the constructor, so a binding always points at the view
 * tree it was built from.
 */
public final class ActivitySettingBinding implements ViewBinding {
	@NonNull
	public final RelativeLayout rootView;
	
	@NonNull
	public final TextView btnCustomBattery;
	
	@NonNull
	public final SwitchButton btnLockSwitch;
	
	@NonNull
	public final TextView btnLockScreenSettings;
	
	@NonNull
	public final LinearLayout btnPrivacy;
	
	@NonNull
	public final TextView btnRate;
	
	@NonNull
	public final ImageView btnShare;
	
	@NonNull
	public final LinearLayout btnVersion;
	
	@NonNull
	public final SwitchButton btnVibrateSwitch;
	
	@NonNull
	public final RelativeLayout centerView;
	
	@NonNull
	public final TextView contactUs;
	
	@NonNull
	public final MyLottieAnimationView lottiePigFlyView;
	
	@NonNull
	public final SmartRefreshLayout refreshLayout;
	
	@NonNull
	public final TextView screenLocked;
	
	@NonNull
	public final ImageView titleCircleLineImg;
	
	@NonNull
	public final SwitchButton vipStatusSwitch;
	
	/**
	 * Stores the references without checking them; bind is the path that has already confirmed
	 * each view is non-null before calling this.
	 */
	public ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCustomBattery,
			@NonNull SwitchButton btnLockSwitch, @NonNull TextView btnLockScreenSettings,
			@NonNull LinearLayout btnPrivacy, @NonNull TextView btnRate, @NonNull ImageView btnShare,
			@NonNull LinearLayout btnVersion, @NonNull SwitchButton btnVibrateSwitch,
			@NonNull RelativeLayout centerView, @NonNull TextView contactUs,
			@NonNull MyLottieAnimationView lottiePigFlyView, @NonNull SmartRefreshLayout refreshLayout,
			@NonNull TextView screenLocked, @NonNull ImageView titleCircleLineImg,
			@NonNull SwitchButton vipStatusSwitch) {
		this.rootView = rootView;
		this.btnCustomBattery = btnCustomBattery;
		this.btnLockSwitch = btnLockSwitch;
		this.btnLockScreenSettings = btnLockScreenSettings;
		this.btnPrivacy = btnPrivacy;
		this.btnRate = btnRate;
		this.btnShare = btnShare;
		this.btnVersion = btnVersion;
		this.btnVibrateSwitch = btnVibrateSwitch;
		this.centerView = centerView;
		this.contactUs = contactUs;
		this.lottiePigFlyView = lottiePigFlyView;
		this.refreshLayout = refreshLayout;
		this.screenLocked = screenLocked;
		this.titleCircleLineImg = titleCircleLineImg;
		this.vipStatusSwitch = vipStatusSwitch;
	}
	
	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, the root's layout params are not resolved against any container, and the
		// result stays detached.
		return inflate(inflater, null, false);
	}
	
	@NonNull
	public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Passing false keeps inflate returning the layout's own root rather than the parent,
		// while a non-null parent still supplies layout params; attaching happens manually below.
		View root = inflater.inflate(2131558433, parent, false);
		// When attachToParent is true, parent is dereferenced here, so the caller must pass a
		// non-null parent in that case.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	@NonNull
	public static ActivitySettingBinding bind(@NonNull View rootView) {
		// Declared outside the labeled block so that the code after it can still read the id of
		// the lookup that failed.
		int id;
		// A break out of this block skips the return and falls through to the throw, which acts as
		// a single shared error path for all fifteen lookups.
		missingId: {
			id = 2131362279;
			// Each lookup first stores its id in id, then searches rootView's tree for it; a null
			// result means the layout lacks that view.
			TextView btnCustomBattery = ViewBindings.findChildViewById(rootView, id);
			if (btnCustomBattery == null) {
				break missingId;
			}
			
			id = 2131362280;
			SwitchButton btnLockSwitch = ViewBindings.findChildViewById(rootView, id);
			if (btnLockSwitch == null) {
				break missingId;
			}
			
			id = 2131362281;
			TextView btnLockScreenSettings = ViewBindings.findChildViewById(rootView, id);
			if (btnLockScreenSettings == null) {
				break missingId;
			}
			
			id = 2131362293;
			LinearLayout btnPrivacy = ViewBindings.findChildViewById(rootView, id);
			if (btnPrivacy == null) {
				break missingId;
			}
			
			id = 2131362308;
			TextView btnRate = ViewBindings.findChildViewById(rootView, id);
			if (btnRate == null) {
				break missingId;
			}
			
			id = 2131362338;
			ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
			if (btnShare == null) {
				break missingId;
			}
			
			id = 2131362339;
			LinearLayout btnVersion = ViewBindings.findChildViewById(rootView, id);
			if (btnVersion == null) {
				break missingId;
			}
			
			id = 2131362340;
			SwitchButton btnVibrateSwitch = ViewBindings.findChildViewById(rootView, id);
			if (btnVibrateSwitch == null) {
				break missingId;
			}
			
			id = 2131362345;
			RelativeLayout centerView = ViewBindings.findChildViewById(rootView, id);
			if (centerView == null) {
				break missingId;
			}
			
			id = 2131362368;
			TextView contactUs = ViewBindings.findChildViewById(rootView, id);
			if (contactUs == null) {
				break missingId;
			}
			
			id = 2131362371;
			MyLottieAnimationView lottiePigFlyView = ViewBindings.findChildViewById(rootView, id);
			if (lottiePigFlyView == null) {
				break missingId;
			}
			
			id = 2131362409;
			SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
			if (refreshLayout == null) {
				break missingId;
			}
			
			id = 2131362411;
			TextView screenLocked = ViewBindings.findChildViewById(rootView, id);
			if (screenLocked == null) {
				break missingId;
			}
			
			id = 2131362447;
			ImageView titleCircleLineImg = ViewBindings.findChildViewById(rootView, id);
			if (titleCircleLineImg == null) {
				break missingId;
			}
			
			id = 2131362480;
			SwitchButton vipStatusSwitch = ViewBindings.findChildViewById(rootView, id);
			if (vipStatusSwitch == null) {
				break missingId;
			}
			
			// The cast throws ClassCastException if the view given to bind is not a
			// RelativeLayout.
			return new ActivitySettingBinding((RelativeLayout) rootView, btnCustomBattery, btnLockSwitch,
					btnLockScreenSettings, btnPrivacy, btnRate, btnShare, btnVersion, btnVibrateSwitch, centerView,
					contactUs, lottiePigFlyView, refreshLayout, screenLocked, titleCircleLineImg, vipStatusSwitch);
		}
		// id still holds the value from the lookup that failed, so the message names the first
		// view that is absent, resolved to its resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

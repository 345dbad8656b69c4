/*
 * Binds the VIP dialog layout: a RelativeLayout root, fifteen child views, and one nested
 * loading-section binding. The inflate overloads produce the tree and hand it to bind. bind looks
 * up each child by id in a fixed order and builds the loading section's binding from its
 * container. It then passes everything to the constructor, or throws a NullPointerException naming
 * the first id not found.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ironsource.sdk.mediation.R;

public final class ActivityVipDialogBinding implements ViewBinding {
	@NonNull
	public final RelativeLayout rootView;
	
	@NonNull
	public final ImageView firstImage;
	
	@NonNull
	public final ImageView secondImage;
	
	@NonNull
	public final ImageView thirdImage;
	
	@NonNull
	public final TextView discountText;
	
	@NonNull
	public final ImageView closeImage;
	
	/**
	 * A nested binding, not a raw view; its inner views are reached through this object's own
	 * fields.
	 */
	@NonNull
	public final BaseLoadingLayoutBinding loadingLayout;
	
	@NonNull
	public final NestedScrollView scrollView;
	
	@NonNull
	public final LinearLayout contentLayout;
	
	@NonNull
	public final TextView nameText;
	
	@NonNull
	public final RecyclerView benefitList;
	
	@NonNull
	public final TextView priceText;
	
	@NonNull
	public final LinearLayout actionLayout;
	
	@NonNull
	public final TextView textView;
	
	@NonNull
	public final TextView subTitleText;
	
	@NonNull
	public final TextView titleText;
	
	public ActivityVipDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView firstImage,
			@NonNull ImageView secondImage, @NonNull ImageView thirdImage, @NonNull TextView discountText,
			@NonNull ImageView closeImage, @NonNull BaseLoadingLayoutBinding loadingLayout,
			@NonNull NestedScrollView scrollView, @NonNull LinearLayout contentLayout, @NonNull TextView nameText,
			@NonNull RecyclerView benefitList, @NonNull TextView priceText, @NonNull LinearLayout actionLayout,
			@NonNull TextView textView, @NonNull TextView subTitleText, @NonNull TextView titleText) {
		this.rootView = rootView;
		this.firstImage = firstImage;
		this.secondImage = secondImage;
		this.thirdImage = thirdImage;
		this.discountText = discountText;
		this.closeImage = closeImage;
		this.loadingLayout = loadingLayout;
		this.scrollView = scrollView;
		this.contentLayout = contentLayout;
		this.nameText = nameText;
		this.benefitList = benefitList;
		this.priceText = priceText;
		this.actionLayout = actionLayout;
		this.textView = textView;
		this.subTitleText = subTitleText;
		this.titleText = titleText;
	}
	
	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static ActivityVipDialogBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	@NonNull
	public static ActivityVipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated unattached so that the layout root is what bind receives; attachToParent true
		// requires a non-null parent.
		View root = inflater.inflate(2131558436, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	@NonNull
	public static ActivityVipDialogBinding bind(@NonNull View rootView) {
		int id;
		// Exits from this block by break go straight to the exception below, with id holding the
		// failing lookup's value.
		missingId: {
			id = 2131362204;
			ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
			if (firstImage == null) {
				break missingId;
			}
			
			id = 2131362205;
			ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
			if (secondImage == null) {
				break missingId;
			}
			
			id = 2131362206;
			ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
			if (thirdImage == null) {
				break missingId;
			}
			
			id = 2131362254;
			TextView discountText = ViewBindings.findChildViewById(rootView, id);
			if (discountText == null) {
				break missingId;
			}
			
			id = 2131362307;
			ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
			if (closeImage == null) {
				break missingId;
			}
			
			id = 2131362367;
			// The raw container is held only long enough to check it for null and wrap it on the
			// next line.
			View loadingLayout = ViewBindings.findChildViewById(rootView, id);
			if (loadingLayout == null) {
				break missingId;
			}
			// Binding the nested section inside the block means a missing container reports its
			// own id through the shared exception path.
			BaseLoadingLayoutBinding binding_loadingLayout = BaseLoadingLayoutBinding.bind(loadingLayout);
			
			id = 2131362388;
			NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
			if (scrollView == null) {
				break missingId;
			}
			
			id = 2131362396;
			LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}
			
			id = 2131362397;
			TextView nameText = ViewBindings.findChildViewById(rootView, id);
			if (nameText == null) {
				break missingId;
			}
			
			id = 2131362405;
			RecyclerView benefitList = ViewBindings.findChildViewById(rootView, id);
			if (benefitList == null) {
				break missingId;
			}
			
			id = 2131362418;
			TextView priceText = ViewBindings.findChildViewById(rootView, id);
			if (priceText == null) {
				break missingId;
			}
			
			id = 2131362445;
			LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
			if (actionLayout == null) {
				break missingId;
			}
			
			// Unlike the other lookups, this id comes from the imported R class's textView field
			// rather than a literal; the lookup and failure handling are otherwise the same.
			id = R.id.textView;
			TextView textView = ViewBindings.findChildViewById(rootView, id);
			if (textView == null) {
				break missingId;
			}
			
			id = 2131362928;
			TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
			if (subTitleText == null) {
				break missingId;
			}
			
			id = 2131362929;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}
			
			// The cast to RelativeLayout throws ClassCastException if bind was handed a different
			// root type.
			return new ActivityVipDialogBinding((RelativeLayout) rootView, firstImage, secondImage, thirdImage,
					discountText, closeImage, binding_loadingLayout, scrollView, contentLayout, nameText,
					benefitList, priceText, actionLayout, textView, subTitleText, titleText);
		}
		// Converts the last attempted id to its resource name for the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

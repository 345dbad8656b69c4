/*
 * Binds the store products layout, a FrameLayout root with twenty referenced child views. Three of
 * those children are themselves wrapped in their own binding classes. Callers inflate through
 * either overload or pass an existing tree to bind. bind resolves each id in turn. For the two
 * loading sections and the coupon section, it first finds the container view and then calls the
 * nested binding's bind on it. The first lookup that returns null stops the process, and bind
 * throws a NullPointerException naming that id.
 */
package com.renmenex.chargingwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView;

public final class ActivityStoreProductsBinding implements ViewBinding {
	@NonNull
	public final FrameLayout rootView;
	
	@NonNull
	public final FrameLayout bottomBar;
	
	@NonNull
	public final ImageView img;
	
	/**
	 * Loading section bound through BaseLoadingLayoutBinding; storeInLoading uses the same type
	 * for a second, separate instance.
	 */
	@NonNull
	public final BaseLoadingLayoutBinding contentLoading;
	
	@NonNull
	public final TextView btnDoPurchase;
	
	@NonNull
	public final TextView purchaseProgress;
	
	@NonNull
	public final LayoutCouponViewBinding couponView;
	
	@NonNull
	public final MyLottieAnimationView bottomLineView;
	
	@NonNull
	public final BaseLoadingLayoutBinding storeInLoading;
	
	/**
	 * Typed as plain View because the lookup only needs the reference, with no subclass methods.
	 */
	@NonNull
	public final View divider;
	
	@NonNull
	public final LinearLayout bottomPanel;
	
	@NonNull
	public final RecyclerView productList;
	
	@NonNull
	public final FrameLayout emptyPage;
	
	@NonNull
	public final TextView storeInPrice;
	
	@NonNull
	public final LinearLayout priceLayout;
	
	@NonNull
	public final TextView storeInTokens;
	
	@NonNull
	public final FrameLayout emptyPageCenterView;
	
	/**
	 * Same object as rootView, so getRoot() and contentLayout refer to one FrameLayout.
	 */
	@NonNull
	public final FrameLayout contentLayout;
	
	@NonNull
	public final TextView storeInVipValidity;
	
	@NonNull
	public final ConstraintLayout headerLayout;
	
	@NonNull
	public final TextView textView;
	
	public ActivityStoreProductsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bottomBar,
			@NonNull ImageView img, @NonNull BaseLoadingLayoutBinding contentLoading,
			@NonNull TextView btnDoPurchase, @NonNull TextView purchaseProgress,
			@NonNull LayoutCouponViewBinding couponView, @NonNull MyLottieAnimationView bottomLineView,
			@NonNull BaseLoadingLayoutBinding storeInLoading, @NonNull View divider,
			@NonNull LinearLayout bottomPanel, @NonNull RecyclerView productList, @NonNull FrameLayout emptyPage,
			@NonNull TextView storeInPrice, @NonNull LinearLayout priceLayout, @NonNull TextView storeInTokens,
			@NonNull FrameLayout emptyPageCenterView, @NonNull FrameLayout contentLayout,
			@NonNull TextView storeInVipValidity, @NonNull ConstraintLayout headerLayout,
			@NonNull TextView textView) {
		this.rootView = rootView;
		this.bottomBar = bottomBar;
		this.img = img;
		this.contentLoading = contentLoading;
		this.btnDoPurchase = btnDoPurchase;
		this.purchaseProgress = purchaseProgress;
		this.couponView = couponView;
		this.bottomLineView = bottomLineView;
		this.storeInLoading = storeInLoading;
		this.divider = divider;
		this.bottomPanel = bottomPanel;
		this.productList = productList;
		this.emptyPage = emptyPage;
		this.storeInPrice = storeInPrice;
		this.priceLayout = priceLayout;
		this.storeInTokens = storeInTokens;
		this.emptyPageCenterView = emptyPageCenterView;
		this.contentLayout = contentLayout;
		this.storeInVipValidity = storeInVipValidity;
		this.headerLayout = headerLayout;
		this.textView = textView;
	}
	
	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static ActivityStoreProductsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	@NonNull
	public static ActivityStoreProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// false keeps the returned view as the layout's root instead of the parent; attaching is
		// done by the check below.
		View root = inflater.inflate(2131558435, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	@NonNull
	public static ActivityStoreProductsBinding bind(@NonNull View rootView) {
		int id;
		// Every failed lookup breaks here to the shared throw after the block, carrying the id
		// that was last assigned.
		missingId: {
			id = 2131362171;
			FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
			if (bottomBar == null) {
				break missingId;
			}
			
			id = 2131362201;
			ImageView img = ViewBindings.findChildViewById(rootView, id);
			if (img == null) {
				break missingId;
			}
			
			id = 2131362263;
			// Only the container is searched for here; its inner views are resolved by the nested
			// binding's own bind on the next line.
			View contentLoadingView = ViewBindings.findChildViewById(rootView, id);
			if (contentLoadingView == null) {
				break missingId;
			}
			// This runs only after the null check passes, so the nested bind always receives a
			// real view; any failure inside it comes from that class, not from this block.
			BaseLoadingLayoutBinding contentLoading = BaseLoadingLayoutBinding.bind(contentLoadingView);
			
			id = 2131362297;
			TextView btnDoPurchase = ViewBindings.findChildViewById(rootView, id);
			if (btnDoPurchase == null) {
				break missingId;
			}
			
			id = 2131362308;
			TextView purchaseProgress = ViewBindings.findChildViewById(rootView, id);
			if (purchaseProgress == null) {
				break missingId;
			}
			
			id = 2131362321;
			View couponViewRoot = ViewBindings.findChildViewById(rootView, id);
			if (couponViewRoot == null) {
				break missingId;
			}
			// The coupon section gets its own binding over the subtree found at this id, following
			// the same pattern as the loading sections.
			LayoutCouponViewBinding couponView = LayoutCouponViewBinding.bind(couponViewRoot);
			
			id = 2131362324;
			MyLottieAnimationView bottomLineView = ViewBindings.findChildViewById(rootView, id);
			if (bottomLineView == null) {
				break missingId;
			}
			
			id = 2131362363;
			View storeInLoadingView = ViewBindings.findChildViewById(rootView, id);
			if (storeInLoadingView == null) {
				break missingId;
			}
			// A second BaseLoadingLayoutBinding over a different container, so the two loading
			// sections can be driven independently.
			BaseLoadingLayoutBinding storeInLoading = BaseLoadingLayoutBinding.bind(storeInLoadingView);
			
			id = 2131362382;
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}
			
			id = 2131362398;
			LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
			if (bottomPanel == null) {
				break missingId;
			}
			
			id = 2131362405;
			RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
			if (productList == null) {
				break missingId;
			}
			
			id = 2131362406;
			FrameLayout emptyPage = ViewBindings.findChildViewById(rootView, id);
			if (emptyPage == null) {
				break missingId;
			}
			
			id = 2131362413;
			TextView storeInPrice = ViewBindings.findChildViewById(rootView, id);
			if (storeInPrice == null) {
				break missingId;
			}
			
			id = 2131362415;
			LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
			if (priceLayout == null) {
				break missingId;
			}
			
			id = 2131362416;
			TextView storeInTokens = ViewBindings.findChildViewById(rootView, id);
			if (storeInTokens == null) {
				break missingId;
			}
			
			id = 2131362425;
			FrameLayout emptyPageCenterView = ViewBindings.findChildViewById(rootView, id);
			if (emptyPageCenterView == null) {
				break missingId;
			}
			
			// The root view is also exposed as its own field
			FrameLayout contentLayout = (FrameLayout) rootView;
			
			id = 2131362439;
			TextView storeInVipValidity = ViewBindings.findChildViewById(rootView, id);
			if (storeInVipValidity == null) {
				break missingId;
			}
			
			id = 2131362463;
			ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
			if (headerLayout == null) {
				break missingId;
			}
			
			id = 2131362927;
			TextView textView = ViewBindings.findChildViewById(rootView, id);
			if (textView == null) {
				break missingId;
			}
			
			// contentLayout is passed twice, once as rootView and once as the contentLayout field.
			return new ActivityStoreProductsBinding(contentLayout, bottomBar, img, contentLoading,
					btnDoPurchase, purchaseProgress, couponView, bottomLineView, storeInLoading, divider,
					bottomPanel, productList, emptyPage, storeInPrice, priceLayout, storeInTokens,
					emptyPageCenterView, contentLayout, storeInVipValidity, headerLayout, textView);
		}
		// Turns the failing id into its resource name so the exception message identifies the view
		// the layout lacks.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

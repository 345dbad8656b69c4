package com.renmenex.chargingwallpaper.ui.user.adapter

import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.banner.CarouselAd
import com.renmenex.chargingwallpaper.databinding.IncludeBannerViewPagerItemBinding
import com.renmenex.chargingwallpaper.ui.web.WebViewActivity
import com.renmenex.chargingwallpaper.widget.bannerview.BaseBannerAdapter
import com.renmenex.chargingwallpaper.widget.bannerview.BaseViewHolder
import unnamed.loadImage

/**
 * Pages of the house banner: each shows the ad's background image and opens its link when tapped.
 */
class BannerAdAdapter : BaseBannerAdapter<CarouselAd>() {

    /**
     * Every page uses one layout, so all pages share one view type.
     */
    override fun getItemLayoutRes(position: Int): Int = R.layout.include_banner_view_pager_item

    override fun onBindView(holder: BaseViewHolder<CarouselAd>?, data: CarouselAd, position: Int, size: Int) {
        // With no holder there is nothing to bind.
        if (holder == null) return
        val binding = IncludeBannerViewPagerItemBinding.bind(holder.itemView)
        binding.bannerCover.loadImage(data.backgroundImg)
        // An ad without a link only shows its image.
        binding.bannerCover.setOnClickListener {
            // "it" is the tapped view; its context starts the web page.
            data.actionUrl?.let { url -> WebViewActivity.start(it.context, url) }
        }
    }
}

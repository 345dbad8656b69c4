/*
 * Wraps an optional list of carousel ads, null unless one is supplied.
 */
package com.renmenex.chargingwallpaper.base.bean.banner

data class BannerAdBean(val ads: List<CarouselAd>? = null)

/*
 * Holds one carousel ad's identifier, background image and action URL, each nullable and
 * defaulting to null.
 */
package com.renmenex.chargingwallpaper.base.bean.banner

data class CarouselAd(
    val actionUrl: String? = null,
    val adId: String? = null,
    val backgroundImg: String? = null
)

package com.renmenex.chargingwallpaper.base.bean.chargingwallpaper

/**
 * 描述：搜索超级壁纸bean
 */
data class SearchChargingWallpaperBean(
    val superWallVo: ChargingWallpaperInfoBean? = null,
    val isUnlock: Boolean = false
)

package com.renmenex.chargingwallpaper.base.bean.chargingwallpaper

/**
 * 解锁超级壁纸响应数据
 */
data class ChargingWallpaperUnlockBean(
    val goldNum: Int = 0
)

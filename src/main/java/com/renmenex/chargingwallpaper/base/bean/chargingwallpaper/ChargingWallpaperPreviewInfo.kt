/*
 * Holds a preview type and time, which default to 1 and 6000.
 */
package com.renmenex.chargingwallpaper.base.bean.chargingwallpaper

data class ChargingWallpaperPreviewInfo(
    val previewType: Int = 1,
    val previewTime: Long = 6000
)

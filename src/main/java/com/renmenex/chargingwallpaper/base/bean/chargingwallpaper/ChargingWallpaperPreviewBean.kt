/*
 * Gives a list of preview infos its own ArrayList subclass type.
 */
package com.renmenex.chargingwallpaper.base.bean.chargingwallpaper

class ChargingWallpaperPreviewBean : ArrayList<ChargingWallpaperPreviewInfo>()

/*
 * Fixes the page element type to WallpaperPanoramaInfo and adds no fields.
 */
package com.renmenex.chargingwallpaper.base.bean.wallpaper

class WallpaperPanoramaBean : BaseWallpaperBean<WallpaperPanoramaInfo>()

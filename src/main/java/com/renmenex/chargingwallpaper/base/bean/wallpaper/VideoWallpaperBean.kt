/*
 * Fixes the page element type to WallpaperVideoInfo and adds no fields.
 */
package com.renmenex.chargingwallpaper.base.bean.wallpaper

class VideoWallpaperBean : BaseWallpaperBean<WallpaperVideoInfo>()

/*
 * Fixes the page element type to WallpaperInfo and adds no fields.
 */
package com.renmenex.chargingwallpaper.base.bean.wallpaper

class WallpaperBean : BaseWallpaperBean<WallpaperInfo>()

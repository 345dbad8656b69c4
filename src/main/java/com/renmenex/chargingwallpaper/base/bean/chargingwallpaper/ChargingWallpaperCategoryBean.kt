/*
 * Pairs an optional category list with a mutable isRefresh flag.
 */
package com.renmenex.chargingwallpaper.base.bean.chargingwallpaper

data class ChargingWallpaperCategoryBean(
    val category: List<CategoryItem>? = null,
    var isRefresh: Boolean = false
)

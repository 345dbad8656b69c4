/*
 * Holds one category's numeric id and optional title, both defaulted.
 */
package com.renmenex.chargingwallpaper.base.bean.chargingwallpaper

data class CategoryItem(
    val id: Int = 0,
    val title: String? = null
)

package com.renmenex.chargingwallpaper.base.bean.animation

/**
 * Frame range [start, end].
 */
data class Segments(
    val start: Int = 0,
    val end: Int = 0
)

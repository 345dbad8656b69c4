/*
 * Holds animation settings as an immutable value: optional frame segments for start, cycle, end
 * and lock phases, plus flags and wallpaper settings.
 */
package com.renmenex.chargingwallpaper.base.bean.animation

/**
 * Every property has a default, so it builds with no arguments; backgroundImg is nullable yet
 * defaults to false.
 */
data class AnimationJsonConfig(
    val num1Progressive: Boolean = false,
    val background: String? = null,
    val backgroundImg: Boolean? = false,
    val startSegments: Segments? = null,
    val cycleSegments: Segments? = null,
    val endSegments: Segments? = null,
    val lockStartSegments: Segments? = null,
    val lockEndSegments: Segments? = null,
    val batteryMoveIn: Boolean = false,
    val batteryEaseIn: Boolean = false,
    val wallpaperConfig: AnimWallpaperConfig? = null,
)

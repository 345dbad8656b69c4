/*
 * Immutable animated-wallpaper setup: an interaction type plus optional segments for lock-screen,
 * desktop and slide playback, all absent by default.
 */
package com.renmenex.chargingwallpaper.base.bean.animation

data class AnimWallpaperConfig(
    val interactiveType: Int = 0,
    val lockStartSegments: Segments? = null,
    val lockCycleSegments: Segments?= null,
    val deskStartSegments: Segments? = null,
    val deskCycleSegments: Segments?= null,
    val leftSlideSegments: Segments? = null,
    val rightSlideSegments: Segments? = null
)

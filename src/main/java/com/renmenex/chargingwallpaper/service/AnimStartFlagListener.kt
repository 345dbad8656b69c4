/*
 * Sets the engine's isAnimatingStartSegment flag when an animation starts; the end listeners in
 * this package set it back to false.
 */
package com.renmenex.chargingwallpaper.service

import android.animation.Animator

class AnimStartFlagListener(private val engine: WallpaperAnimService.AnimEngine) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
            engine.isAnimatingStartSegment = true
    }

}

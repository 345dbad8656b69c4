/*
 * Sets isAnimatingStartSegment to true when an animation starts, the same as
 * AnimStartFlagListener; its repeat, end and cancel callbacks do nothing.
 */
package com.renmenex.chargingwallpaper.service

import android.animation.Animator

class AnimStartFlagListenerAlt(
    private val engine: WallpaperAnimService.AnimEngine
) : Animator.AnimatorListener {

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

package com.renmenex.chargingwallpaper.service

import android.animation.Animator
import unnamed.FloatingWindowController

class AnimEndCallbackListener(
    private val engine: WallpaperAnimService.AnimEngine
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {

    }

    /**
     * Clears the listeners and the animating flag, then reveals the active overlay window if any; the
     * reveal is skipped when there is none.
     */
    override fun onAnimationEnd(animation: Animator) {
        engine.animator?.removeAllListeners()
        engine.isAnimatingStartSegment = false
        FloatingWindowController.getInstance().getActiveInstance()?.showWindow()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }

}

package com.renmenex.chargingwallpaper.service

import android.animation.Animator
import unnamed.AnimationManager

class AnimEndCallbackListener(
    private val engine: WallpaperAnimService.AnimEngine
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {

    }

    /**
     * Clears the listeners and the animating flag, then releases the current animation if any; the
     * release is skipped when getCurrent() returns null.
     */
    override fun onAnimationEnd(animation: Animator) {
        engine.animator?.removeAllListeners()
        engine.setAnimating(false)
        AnimationManager.getCurrent()?.release()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }

}

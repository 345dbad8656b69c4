/*
 * Ends the splash screen when its progress animation finishes: it opens MainActivity with the
 * CLEAR_TOP and NEW_TASK flags and finishes the splash activity, while start, cancel and repeat do
 * nothing.
 */
package com.renmenex.chargingwallpaper.ui.splash.activity

import android.animation.Animator
import android.content.Intent
import com.renmenex.chargingwallpaper.ui.main.activity.MainActivity

class NavigateToMainListener(private val activity: SplashActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
        activity.finish()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}

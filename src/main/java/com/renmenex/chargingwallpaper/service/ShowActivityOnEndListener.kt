/*
 * When the animation ends, clears the engine's animator listeners and animating flag, then starts
 * an activity from a URI intent carrying the battery level, unless the tracked current activity is
 * already an AnimationShowActivity.
 */
package com.renmenex.chargingwallpaper.service

import android.animation.Animator
import android.content.Intent
import android.net.Uri
import com.renmenex.chargingwallpaper.ui.lockscreen.AnimationShowActivity
import unnamed.ActivityTracker
import unnamed.Logger
import unnamed.BatteryHelper

class ShowActivityOnEndListener(
    private val engine: WallpaperAnimService.AnimEngine,
    private val service: WallpaperAnimService
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        engine.animator?.removeAllListeners()
        engine.isAnimatingStartSegment = false
        if (ActivityTracker.currentActivity() !is AnimationShowActivity) {
            val open = Intent()
            open.data = Uri.parse("chargingwallpaper://to/animshow")
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            open.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            Logger.log("startActivity --> 0")
            open.putExtra("battery", BatteryHelper.getBatteryLevel(service.baseContext))
            service.applicationContext.startActivity(open)
            // Set only when an activity was launched; delayedReset clears it again after 350 ms.
            engine.isEndFlagSent = true
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}

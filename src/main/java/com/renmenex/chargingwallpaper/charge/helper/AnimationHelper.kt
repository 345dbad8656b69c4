/*
 * Shows or hides a full-screen charging animation overlay. show(true) reads the battery level and
 * calls showFloatWindowAnim. That method checks the animation config and the floating-window
 * permission, then adds a transparent full-screen probe view to the WindowManager. After its first
 * layout, the probe removes itself and, unless its screen y position is 0, calls
 * FloatingWindowController.attachWindow with the battery level. show(false) asks the controller to
 * hide its window.
 */
package com.renmenex.chargingwallpaper.charge.helper

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.renmenex.chargingwallpaper.R

import unnamed.BatteryHelper
import unnamed.FloatingWindowController
import unnamed.Logger
import unnamed.PermissionHelper
import unnamed.ToastUtils
import unnamed.WallpaperStore
import unnamed.setCutoutMode

object AnimationHelper {

    private fun getFullScreenView(lazyView : Lazy<View>): View {
        return lazyView.value
    }

    fun show(context : Context, show : Boolean, manager: WindowManager?) {
        Logger.log("showAnimation --> ${show}")
        if (show) {
            // A null manager makes show(true) do nothing.
            manager?.run {
                showFloatWindowAnim(context,manager, BatteryHelper.getBatteryLevel(context))
            }
        } else {
            FloatingWindowController.getInstance().hideWindow()
        }
    }

    /**
     * Builds the probe window's params: full screen, not focusable, and passing outside touches
     * through. The overlay type switches from TYPE_PHONE to TYPE_APPLICATION_OVERLAY at Android O.
     */
    fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams(
            /* w = */ WindowManager.LayoutParams.MATCH_PARENT,
            /* h = */ WindowManager.LayoutParams.MATCH_PARENT,
            /* _type = */ if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
            /* _flags = */ WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            /* _format = */ PixelFormat.TRANSPARENT
        )
        // TOP and START share no bits, so adding them gives the same value as combining them with
        // or.
        params.gravity = Gravity.TOP + Gravity.START
        // Zero alpha keeps the probe window invisible while its position is measured.
        params.alpha = 0f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, lets the window extend into the short-edge display cutout area.
            params.setCutoutMode(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
        }
        return params
    }

    /**
     * 显示悬浮窗
     */
    fun showFloatWindowAnim(context : Context,manager: WindowManager, batteryLevel : Int) {
        // When the config forbids the animation, no view is added and nothing is shown.
        if (WallpaperStore.getAnimationConfig().isForbid){
            return
        }
        if (PermissionHelper.hasFloatingPermission(context)) {
            manager.addView(
                getFullScreenView(lazy {
                    object : View(context) {
                        init {
                            setBackgroundColor(ContextCompat.getColor(context, R.color.common_text_black))
                        }
                        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                            super.onLayout(changed, l, t, r, b)
                            val position = IntArray(2)
                            getLocationOnScreen(position)
                            // Only a top offset of exactly 0 skips attaching, and any other y
                            // position goes on to attachWindow.
                            val skipAttach = position[1] == 0
                            // The probe is removed in both cases, so it stays in the window only
                            // until its first layout.
                            manager.removeView(this)
                            if (skipAttach) {
                                return
                            }
                            FloatingWindowController.attachWindow(manager, batteryLevel)
                        }
                    }
                }),
                createLayoutParams()
            )
        } else {
            // Without overlay permission, the only result is a toast and no window is added.
            ToastUtils.show(context.getString(R.string.permission_floating_window_error))
        }
    }
}

/*
 * Shows a full-screen charging animation over the lock screen, built from the files of the current
 * wallpaper and fed live battery levels. Setup runs in order: window flags, close-button padding,
 * battery monitoring, then the animation view and its timing rules, then gestures. Every callback
 * reaches the animation view through one weak reference, which onDestroy clears. Whichever trigger
 * ends the screen (timer, tap, close button or Home key), it plays the end animation while the
 * device is locked, or just fades the root out over 400 ms and then finishes.
 */
package com.renmenex.chargingwallpaper.ui.lockscreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.base.bean.animation.AnimationConfigBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.charge.json.JsonAnimViewGroup
import com.renmenex.chargingwallpaper.charge.viewmodel.ChargeListenerViewModel
import com.renmenex.chargingwallpaper.databinding.LayoutAnimationShowBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference
import unnamed.BatteryMonitor
import unnamed.DimensionUtils
import unnamed.LockScreenManager
import unnamed.Logger
import unnamed.ToastUtils
import unnamed.ViewBindingDelegate
import unnamed.WallpaperStore
import unnamed.gone
import unnamed.visible
import unnamed.isVisible

/**
 * 动画展示Activity
 */
class AnimationShowActivity : BaseActivity() {

    private val bindingDelegate = ViewBindingDelegate(LayoutAnimationShowBinding::class.java, this)
    private val binding: LayoutAnimationShowBinding by bindingDelegate

    /**
     * Read from the "battery" intent extra (0 when absent) and passed to loadAnimation as the
     * starting level; later levels go straight to the view through the progress callback.
     */
    private var batteryLevel: Int = 0
    private var wallpaperInfo: ChargingWallpaperInfoBean? = null
    private var animationConfig: AnimationConfigBean? = null
    /**
     * Countdown for hiding the close button, one step per second in hideCloseTask; -1 means no
     * countdown is running.
     */
    private var currentSecond = 0

    /**
     * Every lifecycle hook and callback gets the view through this reference, so each one does
     * nothing once it is null or cleared.
     */
    private var animViewRef: WeakReference<JsonAnimViewGroup>? = null
    // Holds the view until destroy: until showAnimation attaches it, animViewRef is its only other
    // reference.
    private var animView: JsonAnimViewGroup? = null
    /**
     * Kept so onDestroy unregisters only a receiver that was actually registered.
     */
    private var homeKeyReceiver: HomeKeyEventBroadcastReceiver? = null

    class HomeKeyEventBroadcastReceiver(
        private val onHomeKeyPressed: (() -> Unit)? = null
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val reason = intent?.getStringExtra("reason")
                // Only the "homekey" reason counts, so other ACTION_CLOSE_SYSTEM_DIALOGS
                // broadcasts leave the screen open.
                if (!reason.isNullOrEmpty() && reason == "homekey") {
                    onHomeKeyPressed?.invoke()
                }
            }
        }
    }

    /**
     * The orientation is requested before super.onCreate; on API 26 exactly it locks the current
     * orientation instead of asking for portrait.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //竖屏锁定
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_LOCKED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun initViews(savedInstanceState: Bundle?) {

        setupWindowFlags()
        initView()
        BatteryMonitor.register()
        initAnimView()
        initGestures()
    }

    /**
     * 设置沉浸式
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fullScreen(true)
            .transparentStatusBar()
            .transparentNavigationBar()
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    override fun onPostInit() {
        // Drops updates once the activity is finishing, so the view is not redrawn during the
        // fade-out.
        LockScreenManager.setProgressCallback { batteryLevel ->
            if (!isFinishing)
                animViewRef?.get()?.updateBattery(batteryLevel)

        }
        LockScreenManager.setResumeCallback {
            // Posted to the root view so the restart runs on the UI thread after work already
            // queued there.
            binding.root.post {
                animViewRef?.get()?.startAnimations(true)
            }
        }
    }

    override fun onResume() {
        BatteryMonitor.register()
        super.onResume()
        animViewRef?.get()?.onHostResume()
    }

    override fun onPause() {
        super.onPause()
        // While finishing, the view is not paused here because finish() resets its animations
        // instead.
        if (animViewRef != null && isFinishing.not()) {
            animViewRef?.get()?.onHostPause()
        }

    }

    override fun onDestroy() {
        wallpaperInfo.let { wallpaperInfo = null }
        // The view gets onHostDestroy before the reference is cleared, because afterwards it can
        // no longer be reached.
        animViewRef?.get()?.onHostDestroy()
        animViewRef?.run { clear() }
        animViewRef.let { animViewRef = null }
        animView = null
        homeKeyReceiver?.let { unregisterReceiver(it) }
        homeKeyReceiver = null

        animationConfig.let { animationConfig = null }
        BatteryMonitor.unregister()
        super.onDestroy()
        // Runs after super.onDestroy. postValue delivers on the main thread later, and only when
        // an observer is active.
        ChargeListenerViewModel.let {
            if (it.eventLiveData.hasActiveObservers()) {
                it.eventLiveData.postValue(Unit)
            }
        }
    }


    /**
     * 事件（取消返回键）
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes Back so it cannot dismiss the screen; every other key returns false, unhandled.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun finish() {
        super.finish()

        // After super.finish the view is reset and any pending hide step is removed, unless the
        // activity is already destroyed.
        if (!isDestroyed) {
            animViewRef?.get()?.resetAnimations()
            binding.mCloseIv.removeCallbacks(hideCloseTask)
        }


    }

    /**
     * Example: a tap sets currentSecond to 3. Runs at 3, 2 and 1 only count down. At 0 the button
     * is hidden. The repost at -1 fails the check, so the chain stops about three seconds after
     * the tap.
     */
    private val hideCloseTask = object : Runnable {
        override fun run() {
            Logger.log("current second --> $currentSecond")
            if (currentSecond >= 0) {
                if (currentSecond == 0) {
                    binding.mCloseIv.gone()
                }
                currentSecond--
                binding.mCloseIv.postDelayed(this, 1000) // 每秒回调一次
            }
        }
    }

    private fun onCloseClick(view: View?) {
        // When locked, the overlay is disabled first so further taps cannot start the end
        // animation again.
        if (LockScreenManager.isLocked()) {
            binding.overlayView.isEnabled = false
            startEndAnimation()
        } else {
            fadeOutAndFinish()
        }
    }

    private fun showAnimation(filePath: String) {
        val anim = animViewRef?.get()

        // Does nothing if the view is gone. removeAllViews keeps it as the container's only child,
        // and looping is tied to forcedEnd.
        anim?.run {
            binding.layout.removeAllViews()
            binding.layout.addView(this)
            loadAnimation(
                path = filePath,
                openHardware = false,
                batteryLevel = batteryLevel,
                isSticker = false,
                repeatEnabled = wallpaperInfo?.forcedEnd == true,
                cacheComposition = false
            )
        }


    }

    private fun initView() {
        animationConfig = WallpaperStore.getAnimationConfig()
        wallpaperInfo = WallpaperStore.currentWallpaper()
        Logger.log("floating window init view")
        val isNotchScreen =
            ImmersionBar.hasNotchScreen(binding.root)
        binding.mCloseIv.apply {
            //这是一个关闭按钮
            when {
                // The two branches differ only in the top padding, chosen by whether the root
                // reports a notch.
                isNotchScreen -> {
                    setPadding(
                        DimensionUtils.dimenToPx(2131165546),
                        DimensionUtils.dimenToPx(2131165686),
                        DimensionUtils.dimenToPx(2131165546),
                        DimensionUtils.dimenToPx(2131165546)
                    )
                }

                else -> {
                    setPadding(
                        DimensionUtils.dimenToPx(2131165546),
                        DimensionUtils.dimenToPx(2131165658),
                        DimensionUtils.dimenToPx(2131165546),
                        DimensionUtils.dimenToPx(2131165546)
                    )
                }
            }
        }
    }

    /**
     * 注册home键监听
     */
    private fun registerHomeKeyReceiver() {
        registerReceiver(
            HomeKeyEventBroadcastReceiver {
                //监听到用户点击Home键回到桌面
                fadeOutAndFinish()
            }.also { homeKeyReceiver = it },
            IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        )
    }

    @SuppressLint("SetTextI18n")
    private fun setupAnimationConfig() {
        // With forcedEnd the screen closes only when the animation reports it finished, so no
        // timer is started.
        if (wallpaperInfo?.forcedEnd == true) {
            //强制播放动画到结束
            animViewRef?.get()?.run {
                setFinishListener {
                    fadeOutAndFinish()
                }
            }

            return
        }
        // A duration of -1 keeps the screen open until the user closes it.
        if (animationConfig != null && animationConfig!!.duration == -1L) {
            // 永远显示（不设置定时关闭）
            return
        }
        // 有限时长：使用协程延迟
        lifecycleScope.launch {
            // 等待指定时长
            delay(animationConfig?.duration ?: 10_000L)
            Logger.log("hide window")
            // Runs in lifecycleScope, so the delay is cancelled if the activity is destroyed
            // first. With no config at all, the delay is 10 000 ms.
            if (LockScreenManager.isLocked()) {
                Logger.log("AnimationShowActivity --> startEndAnimation()")
                startEndAnimation()
                return@launch
            }
            Logger.log("AnimationShowActivity --> toFinish()")
            fadeOutAndFinish()
        }
    }


    /**
     * 在主线程中加载动画
     */
    private fun playAnimationAsync(path: String) {
        // Posting makes showAnimation run after initAnimView returns, so the finish listener set
        // in setupAnimationConfig is already in place when loadAnimation starts.
        Handler(Looper.getMainLooper()).post {
            // 显示动画
            showAnimation(path)
        }
    }

    /**
     * 检查动画文件是否准备好，准备好则播放，否则提示错误
     */
    private fun checkAnimationFiles() {
        val wallpaperBean = WallpaperStore.currentWallpaper()
        val wallId = wallpaperBean?.superWallId.orEmpty()
        val dir = WallpaperStore.getWallpaperPath(wallId)
        //检测是否存在对应的动画文件
        if (dir.isNotEmpty() && File(dir).exists()) {
            val files = File(dir).listFiles()
            if (!files.isNullOrEmpty()) {
                playAnimationAsync(dir)
                return
            }
        }

        ToastUtils.show(getString(R.string.charging_wallpaper_anim_error))

    }

    // 播放结束动画，完成后关闭界面
    fun startEndAnimation() {
        // If the view is gone, nothing happens and the screen stays open.
        animViewRef?.get()?.playEndAnimation {
            Logger.log("AnimationShowActivity --> EndAnimation()")
            fadeOutAndFinish()
        }
    }

    private fun fadeOutAndFinish() {
        // finish() is called only from onAnimationEnd, so the 400 ms fade always completes first.
        binding.root.animate()
            .alpha(0f)
            .setDuration(400)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    Logger.log("AnimationShowActivity --> toFinish()")
                    finish()  // 渐变完毕后关闭 Activity
                }
            })
    }

    private fun setupWindowFlags() {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        window.setWindowAnimations(2132017154)
        // From API 27 the activity methods are set as well, alongside the window flags added
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }

    }

    private fun initAnimView() {
        batteryLevel = intent?.getIntExtra("battery", 0) ?: 0
        // The view must exist before checkAnimationFiles, because showAnimation reads it through
        // animViewRef.
        animView = JsonAnimViewGroup(this)
        animViewRef = WeakReference(animView)
        // 检查动画文件是否准备好
        checkAnimationFiles()
        // 设置动画配置
        setupAnimationConfig()
    }

    /**
     * 触摸手势操作
     */
    private fun initGestures() {
        // 注册Home键监听
        registerHomeKeyReceiver()
        // If the button starts out visible, currentSecond is still 0, so the first run hides it at
        // once and the chain ends one second later.
        if (binding.mCloseIv.isVisible()) {
            binding.mCloseIv.post(hideCloseTask)
        }

        // 手势检测器初始化
        val gestureDetector = if (animationConfig?.finishType == 0) {
            GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                // Returning true from onDown lets the detector receive the rest of the gesture,
                // which it needs to recognise taps.
                override fun onDown(e: MotionEvent): Boolean = true

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if (LockScreenManager.isLocked()) {
                        binding.overlayView.isEnabled = false
                        startEndAnimation()
                    } else {
                        fadeOutAndFinish()
                    }
                    return true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    //单击：关闭按钮显示则立即隐藏，否则显示并在几秒后自动隐藏

                    if (binding.mCloseIv.isVisible()) {
                        binding.mCloseIv.gone()
                        // Cancels the pending countdown and resets it, so the next tap starts a
                        // fresh three-second chain.
                        binding.mCloseIv.removeCallbacks(hideCloseTask)
                        currentSecond = 0
                        return true
                    }

                    binding.mCloseIv.visible()
                    currentSecond = 3
                    binding.mCloseIv.post(hideCloseTask)
                    return true
                }
            })
        } else {
            GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean = true

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (LockScreenManager.isLocked()) {
                        binding.overlayView.isEnabled = false
                        startEndAnimation()
                    } else {
                        fadeOutAndFinish()
                    }

                    return true
                }
            })

        }


        // 触摸事件处理
        binding.overlayView.setOnTouchListener { v, event ->
            v.performClick()
            // The detector's result is returned as the listener's result, so the overlay consumes
            // only the events the detector handles.
            gestureDetector.onTouchEvent(event)
        }

        // 按钮点击处理
        binding.mCloseIv.setOnClickListener(::onCloseClick)
    }

}

/** The binding's views under the names this screen reads them by. */
private val LayoutAnimationShowBinding.mCloseIv get() = simpleDraweeView
/**
 * This is the surface all gestures come through; disabling it stops taps once the end animation is
 * starting.
 */
private val LayoutAnimationShowBinding.overlayView get() = whiteBg
private val LayoutAnimationShowBinding.layout get() = container

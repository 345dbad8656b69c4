/*
 * Runs a live wallpaper that draws a Lottie animation into a virtual display whose surface is the
 * wallpaper's SurfaceHolder, through a Presentation window. The service owns the views, which
 * every engine shares: the Lottie view, an optional background image and an optional offset image.
 * It also holds the config parsed from config.json in the current wallpaper folder. The engine
 * picks which frame segment to play. It plays lock-start then lock-cycle on the keyguard,
 * desk-start then desk-cycle once unlocked, and slide segments on swipes. Charging events from
 * ChargeListenerViewModel either show an overlay, finish the current segment with a ValueAnimator,
 * or launch the charging activity. Engine onCreate must run first, then onSurfaceChanged builds
 * the views and the presentation, and after that visibility changes and screen broadcasts drive
 * playback.
 */
package com.renmenex.chargingwallpaper.service

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.KeyguardManager
import android.app.Presentation
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.service.wallpaper.WallpaperService
import android.view.Display
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.RenderMode
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.animation.AnimationJsonConfig
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.broadcast.PowerConnectReceiver
import com.renmenex.chargingwallpaper.charge.helper.AnimationHelper
import com.renmenex.chargingwallpaper.charge.viewmodel.ChargeListenerViewModel
import com.renmenex.chargingwallpaper.ui.lockscreen.AnimationShowActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.helper.WallpaperServiceHelper
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView
import com.renmenex.chargingwallpaper.widget.wallpaper.OffsetImageView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import unnamed.ActivityTracker
import unnamed.BatteryHelper
import unnamed.FileUtils
import unnamed.FloatingWindowController
import unnamed.JsonParser
import unnamed.Logger
import unnamed.VisibilityTracker
import unnamed.WallpaperStore
import unnamed.disableAnimatorScale
import unnamed.setBackgroundFromConfig
import unnamed.setOffsetImage
import unnamed.setupBackgroundImage
import unnamed.setupLottieViewWallpaper

/**
 * 动画壁纸服务
 *
 * 封装动画壁纸引擎：负责充电视图展示、系统接口交互和生命周期管理
 */
class WallpaperAnimService : BaseWallpaperService() {
    /**
     * The one animation view, created lazily by setupViews and moved into whichever presentation
     * initWallpaperSurface builds last, so a preview engine and the home engine take turns owning
     * it.
     */
    private var lottieView: MyLottieAnimationView? = null
    /**
     * Parsed from config.json by loadConfig. It is null when the file is missing or fails to
     * parse, and then every segment lookup is null and playback falls back to the composition's
     * full frame range.
     */
    private var config: AnimationJsonConfig? = null
    private var powerReceiver: PowerConnectReceiver? = null
    private var bgImageView: ImageView? = null
    private var offsetView: OffsetImageView? = null
    /**
     * Last horizontal offset seen by onOffsetsChanged. offsetView is only moved when a new value
     * differs from this one.
     */
    private var lastOffset: Float? = null
    /**
     * True means touch events are turned off for the engine, since updateTouchMode passes its
     * negation to setTouchEventsEnabled. It lives on the service, so every engine compares against
     * the same value.
     */
    private var touchMode: Boolean = true

    /**
     * 服务初始化入口
     */
    override fun onCreate() {
        super.onCreate()

    }

    /**
     * 创建引擎实例
     *
     *
     * 返回壁纸引擎对象，用于后续生命周期管理
     *
     * @return WallpaperService.Engine 引擎实例
     */
    override fun onCreateEngine(): WallpaperService.Engine {
        return AnimEngine()
    }

    /**
     * 服务销毁回调
     *
     *
     * 在服务销毁前释放资源和状态引用
     */
    override fun onDestroy() {
        super.onDestroy()
        if (lottieView != null) {
            lottieView = null
        }
        recycleView(bgImageView)
        if (bgImageView != null) {
            bgImageView = null
        }
        recycleView(offsetView)
        if (offsetView != null) {
            offsetView = null
        }

        unregisterPowerReceiver()

        val vm = ChargeListenerViewModel
        vm.powerStateLiveData.removeObservers(this)
        vm.dismissLiveData.removeObservers(this)
        vm.eventLiveData.removeObservers(this)
    }

    /**
     * 动画壁纸引擎
     *
     *
     * 封装引擎层动画逻辑：资源加载、动画播放与视图更新
     * 收敛动画壁纸的核心渲染与交互职责：接收系统场景回调并在合适时机触发动画播放
     */
    inner class AnimEngine : BaseEngine() {
        private var screenReceiver: ScreenReceiver? = null
        private var virtualDisplay: VirtualDisplay? = null
        private var presentation: Presentation? = null
        private var windowManager: WindowManager? = null
        private var keyguardManager: KeyguardManager? = null
        private var displayManager: DisplayManager? = null
        private var powerManager: PowerManager? = null
        /**
         * Copied from isPreview in onCreate. While true, setupEngine registers nothing and
         * updateTouchMode never changes touch handling.
         */
        private var isPreviewMode: Boolean = false
        /**
         * Finger x and time recorded on ACTION_DOWN; later moves measure distance and speed from
         * this point.
         */
        private var lastTouchX: Float? = null
        private var lastTouchTime: Long? = null
        /**
         * Armed on ACTION_DOWN and cleared as soon as a swipe fires, so one gesture triggers at
         * most one slide.
         */
        private var swipeArmed: Boolean = false
        /**
         * One fifth of the surface width, set in onSurfaceChanged, for example 1080 / 5 = 216 px.
         * While null, offset-mode swipes are ignored.
         */
        private var swipeThreshold: Int? = null
        /**
         * True while a start segment plays. Under interactive type 1 it blocks swipes so a slide
         * cannot cut into the entry animation.
         */
        internal var isAnimatingStartSegment: Boolean = false
        private var isLockEntryQueued: Boolean = false
        /**
         * Marks that lock entry has already been triggered for this screen-on, either by
         * visibility or by SCREEN_ON. It is cleared on SCREEN_OFF or when the engine hides while
         * locked.
         */
        private var isScreenOnHandled: Boolean = false
        /**
         * Set when the charging activity is launched or a dismiss arrives, and cleared 400 ms
         * after an eventLiveData event. While set, becoming visible on the keyguard does not start
         * lock entry.
         */
        internal var isEndFlagSent: Boolean = false
        /**
         * True while a slide segment runs; it blocks further type 1 swipes until the slide ends or
         * a loop restarts.
         */
        private var isOffsetAnimRunning: Boolean = false
        /**
         * One reusable animator whose values are written into the Lottie progress, used to run the
         * current animation to its last frame.
         */
        internal var animator: ValueAnimator? = null
        private var wallpaperInfo: ChargingWallpaperInfoBean? = null
        /**
         * Touch mode computed from the latest offsets, applied by updateTouchMode only when it
         * differs from the shared touchMode.
         */
        private var pendingTouchMode: Boolean = true

        /**
         * Applies pendingTouchMode only on a real change and outside preview. For example, a
         * launcher that starts scrolling pages flips it to true and turns touch events off.
         */
        private fun updateTouchMode() {
            if (touchMode == pendingTouchMode) {
                return
            }
            if (isPreviewMode) {
                return
            }
            touchMode = pendingTouchMode
            setTouchEventsEnabled(!touchMode)
            Logger.log("SuperWallpaperService --> onTouchMode ->" + !touchMode)
        }

        /**
         * 注册充电状态与事件回调
         *
         *
         * 监听回调刷新 UI 与状态
         */
        private fun observeViewModels() {
            // Each observer is tied to the service's lifecycle. The hasActiveObservers checks stop
            // a second registration, since setupEngine calls this again on every visibility
            // change.
            val vm = ChargeListenerViewModel
            val service = this@WallpaperAnimService
            if (!vm.powerStateLiveData.hasActiveObservers()) {
                vm.powerStateLiveData.observe(service, Observer { isCharge: Boolean ->
                    initSystemServices()

                    // Any finishing run still in progress is cancelled first so it stops writing
                    // progress into the view.
                    animator?.cancel()
                    if (isCharge) {
                        // While charging there are three outcomes. Unlocked with the screen not
                        // off shows the charging animation through AnimationHelper. Visible with
                        // the screen on first finishes the current segment. Anything else launches
                        // the charging activity. A null isLock falls through to the later
                        // branches.
                        val isLock = keyguardManager?.isKeyguardLocked
                        val screenState = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)?.state

                        // A null isLock fails this test, because it is compared with false.
                        if (isLock == false && screenState != Display.STATE_OFF) {
                            AnimationHelper.show(service, isCharge, windowManager)
                        } else if (isVisible && screenState == Display.STATE_ON) {
                            initAnimatorController()

                            animator?.cancel()
                            service.lottieView?.pauseAnimation()
                            // Worked example: frame 30 of maxFrame 60 at 30 fps leaves 30 frames,
                            // which is 1.0 s or 1000 ms, capped to 400 ms. At frame 50 it leaves
                            // 10 frames, so 333 ms. With no composition it assumes 30 fps.
                            val frame = service.lottieView?.frame
                            val maxF = service.lottieView?.maxFrame?.toInt()
                            val surplusFrame =
                                if (frame != null && maxF != null) maxF - frame else null
                            val frameRate = service.lottieView?.composition?.frameRate ?: 30f
                            // 剩余帧数未知时按 0.4 秒收尾
                            val surplusTime =
                                ((if (surplusFrame != null) surplusFrame / frameRate else 0.4f) * 1000).toLong()
                            // Animates progress from where the view paused to 1, so the view
                            // reaches its last frame within at most 400 ms.
                            animator?.setFloatValues(
                                service.lottieView?.progress ?: 0f, 1f
                            )
                            animator?.duration = if (surplusTime >= 400) 400 else surplusTime
                            // Earlier listeners are dropped so only the two added here react to
                            // this run.
                            animator?.removeAllListeners()
                            animator?.addListener(
                                AnimStartFlagListener(this@AnimEngine)
                            )
                            animator?.addListener(
                                ShowActivityOnEndListener(this@AnimEngine, service)
                            )
                            animator?.start()
                        } else {
                            animator?.cancel()
                            // Launches only when the tracked top activity is not already
                            // AnimationShowActivity, so repeated charge events do not stack
                            // launches.
                            if (ActivityTracker
                                    .currentActivity() !is AnimationShowActivity
                            ) {
                                val intent = Intent()
                                intent.setData(Uri.parse("chargingwallpaper://to/animshow"))
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                // The current battery level travels as the "battery" extra, read
                                // through the service's base context.
                                intent.putExtra("battery", BatteryHelper.getBatteryLevel(service.baseContext))
                                Logger.log("startActivity --> 1")
                                service.applicationContext.startActivity(intent)
                                // Set so that becoming visible on the keyguard does not start lock
                                // entry while the charging activity is up.
                                isEndFlagSent = true
                            }
                        }
                    } else {
                        // When charging stops, an AnimationShowActivity on top runs its end
                        // animation. Otherwise the floating window is force-hidden if the
                        // wallpaper is visible, or hidden normally if not.
                        val currentActivity: Activity? =
                            ActivityTracker.currentActivity()
                        if (currentActivity is AnimationShowActivity) {
                            currentActivity.startEndAnimation()
                        } else if (isVisible) {
                            FloatingWindowController.getInstance().getActiveInstance()
                                ?.forceHideGroup()
                        } else {
                            FloatingWindowController.getInstance().getActiveInstance()
                                ?.hideWindow()
                        }
                    }
                })
            }
            // Dismiss uses the same capped finishing run as the charging branch, with the other
            // pair of listeners. When the wallpaper is hidden it shows the floating window
            // instead.
            if (!vm.dismissLiveData.hasActiveObservers()) {
                vm.dismissLiveData.observe(service, Observer<Unit> {
                    isEndFlagSent = true
                    if (isVisible) {
                        initAnimatorController()

                        animator?.cancel()
                        service.lottieView?.pauseAnimation()
                        val frame = service.lottieView?.frame
                        val maxF = service.lottieView?.maxFrame?.toInt()
                        val surplusFrame =
                            if (frame != null && maxF != null) maxF - frame else null
                        val frameRate = service.lottieView?.composition?.frameRate ?: 30f
                        val surplusTime =
                            ((if (surplusFrame != null) surplusFrame / frameRate else 0.4f) * 1000).toLong()
                        animator?.setFloatValues(
                            (service.lottieView?.progress ?: 0f),
                            1f
                        )
                        animator?.removeAllListeners()
                        Logger.log("endDuration --> $surplusTime")
                        animator?.duration = if (surplusTime >= 400) 400 else surplusTime
                        animator?.addListener(
                            AnimStartFlagListenerAlt(this@AnimEngine)
                        )
                        animator?.addListener(
                            AnimEndCallbackListener(this@AnimEngine)
                        )
                        animator?.start()
                    } else {
                        animator?.cancel()
                        FloatingWindowController.getInstance().getActiveInstance()
                            ?.showWindow()
                    }
                })
            }

            if (!vm.eventLiveData.hasActiveObservers()) {
                // Resumes the Lottie view at once. isEndFlagSent is cleared only after 400 ms in
                // the engine's lifecycleScope, the same length as the cap on finishing runs.
                vm.eventLiveData.observe(service, Observer<Unit> {
                    this@AnimEngine.lifecycleScope.launch {
                        delay(400)
                        isEndFlagSent = false
                    }

                    animator?.cancel()
                    service.lottieView?.resumeAnimation()
                })
            }
        }

        /**
         * Returns the lazily built observer, so every call hands out the same instance.
         */
        private fun getObserver(): Observer<Unit> {
            return observerLazy.value
        }

        /**
         * This loops the desk cycle segment, or the composition's startFrame..endFrame range when
         * none is configured. If that range is already loaded, only repeatCount is set, so a
         * running loop carries on. With play false the loop is prepared but not started.
         */
        private fun startDeskCycle(play: Boolean = true) {
            val deskCycleEnd = config?.wallpaperConfig?.deskCycleSegments?.end
            val deskCycleStart = config?.wallpaperConfig?.deskCycleSegments?.start

            if (deskCycleStart == null || deskCycleEnd == null) {
                // The animator is cancelled so a finishing run cannot keep overwriting progress
                // once the loop takes over.
                animator?.cancel()
                val start = lottieView?.composition?.startFrame?.toInt() ?: 0
                val end = lottieView?.composition?.endFrame?.toInt() ?: 0
                // If the composition's full range is already loaded, only repeatCount is set and a
                // running loop keeps playing. Otherwise the range is reset while paused.
                if (start == (lottieView?.minFrame?.toInt()) && end == (lottieView?.maxFrame?.toInt())) {
                    lottieView?.repeatCount = ValueAnimator.INFINITE
                } else {
                    lottieView?.pauseAnimation()
                    lottieView?.repeatCount = ValueAnimator.INFINITE
                    lottieView?.setMinAndMaxFrame(
                        (lottieView?.composition?.startFrame?.toInt() ?: 0),
                        (lottieView?.composition?.endFrame?.toInt() ?: 0)
                    )
                    // On loop start the listener clears both gating flags, so swipes become
                    // possible again once the desk loop is back.
                    lottieView?.removeAllAnimatorListeners()
                    lottieView?.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            isAnimatingStartSegment = false
                            isOffsetAnimRunning = false
                        }
                    })
                }
                if (play) {
                    if (lottieView?.isAnimating == false) {
                        lottieView?.playAnimation()
                    }
                }
            } else {
                // Same rule for a configured desk-cycle segment: an already loaded range only gets
                // an infinite repeat, while any other range is cancelled, paused and reloaded.
                if (deskCycleStart == lottieView?.minFrame
                        ?.toInt() && deskCycleEnd == lottieView?.maxFrame
                        ?.toInt()
                ) {
                    lottieView?.repeatCount = ValueAnimator.INFINITE
                } else {
                    animator?.cancel()
                    lottieView?.pauseAnimation()
                    lottieView?.repeatCount = ValueAnimator.INFINITE
                    lottieView?.setMinAndMaxFrame(deskCycleStart, deskCycleEnd)
                    lottieView?.removeAllAnimatorListeners()
                    lottieView?.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            isAnimatingStartSegment = false
                            isOffsetAnimRunning = false
                        }
                    })
                }
                if (play) {
                    if (lottieView?.isAnimating == false) {
                        lottieView?.playAnimation()
                    }
                }
            }
        }

        /**
         * Loops the lock-cycle segment, or falls back to startDeskCycle when it is not configured.
         * An already loaded range is seeked back to its first frame instead of being left where it
         * was. Unlike the desk loop, no listener is added, so the gating flags are not cleared
         * here.
         */
        private fun applyLockCycle(play: Boolean = true) {
            val lockCycleEnd = config?.wallpaperConfig?.lockCycleSegments?.end
            val lockCycleStart = config?.wallpaperConfig?.lockCycleSegments?.start

            if (lockCycleStart == null || lockCycleEnd == null) {
                startDeskCycle(play)
            } else {
                if (lockCycleStart == lottieView?.minFrame
                        ?.toInt() && lockCycleEnd == lottieView?.maxFrame
                        ?.toInt()
                ) {
                    lottieView?.setFrame(lockCycleStart)
                } else {
                    animator?.cancel()
                    lottieView?.pauseAnimation()
                    lottieView?.repeatCount = ValueAnimator.INFINITE
                    lottieView?.setMinAndMaxFrame(lockCycleStart, lockCycleEnd)
                    lottieView?.removeAllAnimatorListeners()
                }
                if (play) {
                    if (lottieView?.isAnimating == false) {
                        lottieView?.playAnimation()
                    }
                }
            }
        }

        /**
         * Builds the animator only once. Its update listener copies each animated float, between 0
         * and 1, into the Lottie progress, so setFloatValues and duration decide what a run does.
         */
        internal fun initAnimatorController() {
            if (animator == null) {
                animator = ValueAnimator.ofFloat()
                animator?.disableAnimatorScale(baseContext.contentResolver)
                animator?.removeAllUpdateListeners()
                animator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                    lottieView?.setProgress(animation.animatedValue as Float)
                })
            }
        }

        /**
         * Plays the desk-start segment once and then the desk loop. When that segment is not
         * configured it goes straight to the desk loop.
         */
        private fun startDeskStartAnim() {
            val start = config?.wallpaperConfig?.deskStartSegments?.start
            val end = config?.wallpaperConfig?.deskStartSegments?.end
            if (start == null || end == null) {
                startDeskCycle()
            } else {
                animator?.cancel()
                // If the loaded range starts at the lock-start frame, that segment is first played
                // to its end with no repeat, and only then is playSegment called. For example,
                // lock-start 0..60 paused at 30 resumes through 30..60 before desk-start plays.
                if (config?.wallpaperConfig?.lockStartSegments?.start == lottieView?.minFrame?.toInt()) {
                    lottieView?.pauseAnimation()
                    lottieView?.repeatCount = 0
                    lottieView?.removeAllAnimatorListeners()
                    lottieView?.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            isAnimatingStartSegment = true
                            super.onAnimationStart(animation)
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            lottieView?.removeAllAnimatorListeners()
                            playSegment(start, end)
                        }
                    })
                    if (lottieView?.isAnimating == false) {
                        lottieView?.resumeAnimation()
                    }
                } else {
                    playSegment(start, end)
                }
            }
        }

        /**
         * Plays start..end once and then the desk loop. The range and listener are replaced only
         * when the loaded range differs. With the same range it just plays, keeping whatever
         * listener the range already has.
         */
        private fun playSegment(start: Int, end: Int) {
            if (lottieView?.minFrame?.toInt() != start || lottieView?.maxFrame?.toInt() != end) {
                lottieView?.pauseAnimation()
                lottieView?.repeatCount = 0
                lottieView?.setMinAndMaxFrame(start, end)
                lottieView?.removeAllAnimatorListeners()
                lottieView?.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        isAnimatingStartSegment = true
                        super.onAnimationStart(animation)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        isAnimatingStartSegment = false
                        lottieView?.removeAllAnimatorListeners()
                        startDeskCycle()
                    }
                })
            }
            if (lottieView?.isAnimating == false) {
                lottieView?.playAnimation()
            }
        }

        /**
         * isLockEntryQueued records whether this call asked to play. SCREEN_OFF calls with false,
         * so the next SCREEN_ON starts the segment. A call with true makes SCREEN_ON skip it. With
         * play false, when it is not animating, the view only seeks to the segment's start frame.
         */
        private fun startLockStartAnim(play: Boolean = true) {
            // Recorded before any early return, so SCREEN_ON sees the intent of the last call even
            // when only the lock loop was applied.
            isLockEntryQueued = play

            val start = config?.wallpaperConfig?.lockStartSegments?.start
            val end = config?.wallpaperConfig?.lockStartSegments?.end
            if (start == null || end == null) {
                applyLockCycle(play)
            } else {
                animator?.cancel()

                // The segment is reloaded only when a different range is loaded. When it ends, the
                // listener hands over to the lock loop.
                if (!(start == lottieView?.minFrame?.toInt() && end == lottieView?.maxFrame?.toInt())) {
                    lottieView?.pauseAnimation()
                    lottieView?.repeatCount = 0
                    lottieView?.setMinAndMaxFrame(start, end)
                    lottieView?.removeAllAnimatorListeners()
                    lottieView?.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            isAnimatingStartSegment = true
                            super.onAnimationStart(animation)
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            isAnimatingStartSegment = false
                            lottieView?.removeAllAnimatorListeners()
                            applyLockCycle()
                        }
                    })
                }
                // A view that is already animating is left alone, so a running segment is neither
                // restarted nor seeked.
                if (lottieView?.isAnimating == false) {
                    if (play) {
                        lottieView?.playAnimation()
                    } else {
                        lottieView?.setFrame(start)
                    }
                }
            }
        }

        /**
         * 非预览模式下注册充电回调、充电广播并初始化系统服务
         */
        internal fun setupEngine() {
            // Runs from onCreate and on every visibility change. Each step guards against
            // repeating itself: the observer checks, the receiver null check and the null checks
            // on each service.
            if (!isPreviewMode) {
                observeViewModels()

                registerPowerReceiver()

                initSystemServices()
            }
        }

        /**
         * 初始化系统服务
         */
        private fun initSystemServices() {
            if (displayManager == null) {
                displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager
            }
            if (keyguardManager == null) {
                keyguardManager = getSystemService(KEYGUARD_SERVICE) as? KeyguardManager
            }
            if (powerManager == null) {
                powerManager = getSystemService(POWER_SERVICE) as? PowerManager
            }
            if (windowManager == null) {
                // The window manager is only fetched one second later on the main looper. Until
                // then it is null, and each call in that window posts another fetch. A charge
                // event in that second passes null to AnimationHelper.show.
                Handler(Looper.getMainLooper()).postDelayed({
                    windowManager =
                        getSystemService(WINDOW_SERVICE) as WindowManager
                }, 1000)
            }
        }

        /**
         * 监听壁纸更新
         */
        private fun observeWallpaperUpdates() {
            // Hands over the same cached observer on every call through observerLazy.
            WallpaperServiceHelper.observeWallpaperUpdate(
                4,
                this,
                getObserver()
            )
        }

        /**
         * Built on first use from the service and this engine, then reused.
         */
        private val observerLazy =
            lazy(InitWallpaperObserverProvider(this@WallpaperAnimService, this@AnimEngine))

        /**
         * 更新互动模式设置
         */
        internal fun updateInteractiveMode() {
            // Type 1 uses swipes that play slide segments. Touch is enabled only when both left
            // and right slide segments exist. Type 2 follows the launcher's page offsets through
            // offsetView. Any other value, including null, turns offset notifications off.
            // updateTouchMode can later change touch handling again.
            val interactiveType = config?.wallpaperConfig?.interactiveType

            when (interactiveType) {
                1 -> {
                    setOffsetNotificationsEnabled(false)
                    if (config?.wallpaperConfig?.leftSlideSegments == null || config?.wallpaperConfig?.rightSlideSegments == null) {
                        setTouchEventsEnabled(false)
                    } else {
                        setTouchEventsEnabled(true)
                    }
                }

                2 -> {
                    setOffsetNotificationsEnabled(true)
                }

                else -> {
                    setOffsetNotificationsEnabled(false)
                }
            }
        }

        /**
         * 注册屏幕事件接收器
         */
        private fun registerScreenReceiver() {
            // Registered per engine with the highest priority, and unregistered in this engine's
            // onDestroy.
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            filter.addAction(Intent.ACTION_USER_PRESENT)
            filter.priority = Int.MAX_VALUE
            screenReceiver = ScreenReceiver()
            registerReceiver(screenReceiver, filter)
        }

        /**
         * 初始化壁纸展示内容
         */
        internal fun initWallpaperSurface(holder: SurfaceHolder?, width: Int, height: Int) {
            Logger.log("initWallpaper --> width: $width  height: $height")
            if (displayManager == null) {
                displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager
            }
            if (holder != null) {
                // The holder is optional. Without one, the virtual display below is created with a
                // null surface.
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
            }
            // The previous virtual display is released before a new one is built, so a repeated
            // surface change does not leave the old display alive.
            virtualDisplay?.release()
            virtualDisplay = null

            // The virtual display matches the surface size, uses the system density and renders
            // into the wallpaper surface. The presentation flag is what lets a Presentation attach
            // to it.
            virtualDisplay = displayManager?.createVirtualDisplay(
                ANIM_DISPLAY_NAME, width, height, Resources.getSystem().displayMetrics.densityDpi,
                holder?.surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION
            )

            presentation?.dismiss()
            presentation = null
            // A fresh presentation on the new display. The black window background shows wherever
            // the content does not cover.
            presentation = Presentation(this@WallpaperAnimService, virtualDisplay?.display)
            presentation?.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))

            // The attributes are edited in place and then written back with setAttributes so the
            // window picks them up before show.
            presentation?.window?.attributes?.type = WindowManager.LayoutParams.TYPE_PRIVATE_PRESENTATION
            presentation?.window?.attributes?.screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LOCKED
            presentation?.window?.attributes?.gravity = Gravity.START or Gravity.TOP
            presentation?.window?.attributes?.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            presentation?.window?.attributes?.memoryType = WindowManager.LayoutParams.MEMORY_TYPE_HARDWARE
            presentation?.window?.setAttributes(presentation?.window?.attributes)

            presentation?.setCancelable(false)
            presentation?.setCanceledOnTouchOutside(false)
            presentation?.window?.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            Logger.log("flags -> " + presentation?.window?.attributes?.flags)

            (lottieView?.parent as? ViewGroup)?.removeAllViews()

            lottieView?.let { view ->
                presentation?.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }

            // A back layer goes in at index 0 behind the Lottie view. That is offsetView for type
            // 2, bgImageView when backgroundImg is true, and otherwise the config's background
            // applied to the Lottie view itself.
            if (config?.wallpaperConfig?.interactiveType == 2) {
                (lottieView?.parent as? ViewGroup)?.addView(offsetView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            } else {
                if (config?.backgroundImg == true) {
                    (lottieView?.parent as? ViewGroup)?.addView(bgImageView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                } else {
                    lottieView?.setBackgroundFromConfig(config)
                }
            }

            presentation?.window?.decorView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

            presentation?.show()
            Logger.log("flags -> " + lottieView?.isHardwareAccelerated)
            Logger.log("flags -> " + offsetView?.isHardwareAccelerated)
        }

        /**
         * The order matters. The preview flag must be set before setupEngine reads it, the
         * animator must exist before any observer uses it, and config must load before
         * updateInteractiveMode and the later setupViews read it.
         */
        override fun onCreate(holder: SurfaceHolder) {
            super.onCreate(holder)

            isPreviewMode = isPreview
            wallpaperInfo = WallpaperStore.currentWallpaper()

            setupEngine()
            initAnimatorController()
            loadConfig()
            updateInteractiveMode()

            observeWallpaperUpdates()

            registerScreenReceiver()
        }

        /**
         * 引擎销毁回调
         *
         *
         * 注销屏幕广播、关闭展示窗口并释放虚拟显示
         */
        override fun onDestroy() {
            // Only this engine's receiver, presentation and virtual display are freed here. The
            // shared views stay with the service until its own onDestroy.
            super.onDestroy()
            screenReceiver?.let {
                unregisterReceiver(it)
                screenReceiver = null
            }

            presentation?.cancel()
            presentation?.dismiss()
            presentation = null
            virtualDisplay?.release()
            virtualDisplay = null
        }

        /**
         * 接收屏幕偏移变化
         *
         *
         * 根据偏移量刷新UI
         */
        override fun onOffsetsChanged(xOffset: Float, yOffset: Float, xStep: Float, yStep: Float, xPixels: Int, yPixels: Int) {
            super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels)

            // Touch is turned off when the launcher reports paged scrolling: a positive xPixels,
            // an xStep not at or below zero, or an xOffset other than 0 and 0.5. For example,
            // xStep 0 with xOffset 0.5 keeps touch on, while xStep 0.25 with xOffset 0.25 turns it
            // off.
            pendingTouchMode = xPixels > 0 ||
                !(xStep <= 0f) ||
                (xOffset != 0f && xOffset != 0.5f)

            updateTouchMode()

            // The first call only seeds lastOffset, so the first offset never moves offsetView.
            if (lastOffset == null) {
                lastOffset = xOffset
            }

            if (lastOffset != xOffset) {
                // The offset is recorded for every interactive type, but only type 2 moves the
                // offset image.
                if (config?.wallpaperConfig?.interactiveType == 2) {
                    offsetView?.setProgress(xOffset)
                }
                lastOffset = xOffset
            }
        }

        /**
         * 接收屏幕尺寸变化
         *
         *
         * 根据新尺寸刷新壁纸内容
         */
        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)

            // Views must be rebuilt before the presentation, because initWallpaperSurface inserts
            // the views that setupViews creates.
            swipeThreshold = width / 5
            setupViews(width, height)
            initWallpaperSurface(holder, width, height)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
        }

        /**
         * 接收触摸事件
         *
         *
         * 根据触摸事件更新交互
         */
        override fun onTouchEvent(event: MotionEvent?) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    swipeArmed = true
                    lastTouchX = event?.x
                    lastTouchTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                    if (event != null && lastTouchX != null && swipeArmed) {
                        // The distance is measured from the ACTION_DOWN point, not from the
                        // previous move. Positive means the finger moved right.
                        val offsetX = event.x - (lastTouchX ?: event.x)

                        if (config?.wallpaperConfig?.interactiveType == 1) {
                            if (!isAnimatingStartSegment && !isOffsetAnimRunning) {
                                val lastTime = lastTouchTime
                                val currentTime = System.currentTimeMillis()
                                // Speed is in pixels per millisecond. For example, 120 px in 200
                                // ms gives 0.6, above the 0.4 limit. A zero interval gives an
                                // infinite speed, which counts as fast.
                                val speed = if (lastTime != null) abs(offsetX) / (currentTime - lastTime) else 0f
                                Logger.log("onTouch --> ${abs(speed)}")
                                // Type 1 fires on more than 50 px or a fast flick. A rightward
                                // move plays the right slide segment, and a leftward move plays
                                // the left one.
                                if (abs(offsetX) > 50 || abs(speed) > 0.4f) {
                                    if (offsetX > 0) {
                                        swipeArmed = false
                                        Logger.log("onTouch --> 向左滑动")
                                        startSlideAnim(false)
                                    } else if (offsetX < 0) {
                                        swipeArmed = false
                                        startSlideAnim(true)
                                    }
                                }
                            }
                        } else {
                            if (config?.wallpaperConfig?.interactiveType == 2) {
                                // Type 2 swipes act only while touch is on and the width-based
                                // threshold is known. A rightward move steps the offset image with
                                // true, and a leftward move with false.
                                if (!touchMode && swipeThreshold != null) {
                                    val lastTime = lastTouchTime
                                    val currentTime = System.currentTimeMillis()
                                    val speed =
                                        if (lastTime != null) {
                                            abs(offsetX) / (currentTime - lastTime)
                                        } else {
                                            0F
                                        }
                                    Logger.log("onTouch --> $speed")

                                    val threshold = swipeThreshold!!
                                    if (abs(offsetX) > threshold || abs(speed) > 0.4f) {
                                        if (offsetX > 0) {
                                            swipeArmed = false
                                            offsetView?.stepSlide(true)
                                        } else if (offsetX < 0) {
                                            swipeArmed = false
                                            offsetView?.stepSlide(false)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The base engine still receives every event after the swipe handling.
            super.onTouchEvent(event)
        }

        /**
         * 接收可见性变化
         *
         *
         * 根据可见性调整渲染状态
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // The visibility change is recorded before any rebuilding or playback choice.
            VisibilityTracker.record(visible)

            // The presentation is built here if no surface change has created one yet, or again on
            // showing when another engine, such as a preview, has since taken the shared lottieView
            // into its own presentation. An existing one is shown again only while its display is
            // still valid.
            if (presentation == null || (visible && lottieView != null && lottieView?.rootView != presentation?.window?.decorView)) {
                val frame = surfaceHolder.surfaceFrame
                initWallpaperSurface(surfaceHolder, frame.width(), frame.height())
            } else if (presentation?.isShowing == false && presentation?.display?.isValid == true) {
                presentation?.show()
            }

            // Runs again on every visibility change; setupEngine's own guards keep the
            // registrations from doubling.
            setupEngine()

            val isLock = keyguardManager?.isKeyguardLocked

            if (visible) {
                if (displayManager == null) {
                    displayManager = getSystemService(DISPLAY_SERVICE) as? DisplayManager
                }
                // From Android R on, the state comes from the engine's display context. Older
                // versions read the default display.
                val screenState: Int? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        displayContext?.display?.state
                    } else {
                        displayManager?.getDisplay(Display.DEFAULT_DISPLAY)?.state
                    }

                // While dozing, no segment is started; only the lock state is logged.
                if (screenState == Display.STATE_DOZE || screenState == Display.STATE_DOZE_SUSPEND) {
                    Logger.log("SuperWallpaperService --> wallpaperVisibleWithScreen isLock -> $isLock")
                } else if (isLock == true) {
                    if (!isEndFlagSent && !isScreenOnHandled) {
                        isScreenOnHandled = true
                        startLockStartAnim()
                    }
                } else if (isLock != null && !isPreviewMode) {
                    val minFrame = lottieView?.minFrame?.toInt()
                    val deskStartFrame = config?.wallpaperConfig?.deskStartSegments?.start
                    val deskCycleFrame = config?.wallpaperConfig?.deskCycleSegments?.start
                    if (minFrame != deskStartFrame && minFrame != deskCycleFrame) {
                        startDeskStartAnim()
                    }
                }

                // Whatever range is loaded, a paused view resumes once it is visible.
                if (lottieView?.isAnimating == false) {
                    lottieView?.resumeAnimation()
                }
            } else {
                // 屏幕不可交互，或屏幕未亮且处于锁屏
                val isScreenLocked = powerManager?.isInteractive == false ||
                        (powerManager?.isScreenOn != true && isLock == true)

                if (isScreenLocked) {
                    // The keyguard is checked again. isScreenOnHandled is cleared so the next show
                    // or SCREEN_ON replays lock entry, and the lock-start segment is queued
                    // without playing.
                    if (keyguardManager?.isKeyguardLocked == true) {
                        isScreenOnHandled = false
                        if (!isEndFlagSent) {
                            startLockStartAnim(false)
                        }
                    }
                    Logger.log("SuperWallpaperService --> isLock -> $isLock $isEndFlagSent")
                } else {
                    // When hidden on the desktop with the desk loop loaded, the view is rewound to
                    // that loop's first frame.
                    val deskCycleStart = config?.wallpaperConfig?.deskCycleSegments?.start
                    if (deskCycleStart != null && deskCycleStart == (lottieView?.minFrame?.toInt())) {
                        lottieView?.frame = deskCycleStart
                        lottieView?.repeatCount = ValueAnimator.INFINITE
                    }
                }

                // A hidden wallpaper pauses rendering, and showing it again resumes from the
                // paused frame.
                if (lottieView?.isAnimating == true) {
                    lottieView?.pauseAnimation()
                }

                Logger.log("SuperWallpaperService --> wallpaperUnVisible isLock -> $isScreenLocked ${powerManager?.isInteractive} ${displayManager?.getDisplay(
                        Display.DEFAULT_DISPLAY
                    )?.state} ${powerManager?.isScreenOn}")
            }

            // Touch handling is updated last, after playback has been chosen.
            updateTouchMode()
        }

        /**
         * SCREEN_ON on the keyguard marks entry as handled, and plays lock-start unless an earlier
         * call already asked it to play. USER_PRESENT starts the desktop entry. SCREEN_OFF queues
         * lock-start without playing it.
         */
        inner class ScreenReceiver : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    Intent.ACTION_SCREEN_ON -> {
                        if (keyguardManager?.isKeyguardLocked == true) {
                            isScreenOnHandled = true
                            if (!isLockEntryQueued) {
                                startLockStartAnim()
                            }
                        }
                    }
                    Intent.ACTION_USER_PRESENT -> {
                        startDeskStartAnim()
                    }
                    Intent.ACTION_SCREEN_OFF -> {
                        isScreenOnHandled = false
                        startLockStartAnim(false)
                    }
                }
            }
        }

        /**
         * isLeft picks leftSlideSegments, and otherwise rightSlideSegments. The chosen segment
         * plays once with isOffsetAnimRunning held true, then returns to the desk loop. If either
         * frame is missing, nothing happens.
         */
        private fun startSlideAnim(isLeft: Boolean) {
            val start = if (isLeft) config?.wallpaperConfig?.leftSlideSegments?.start else config?.wallpaperConfig?.rightSlideSegments?.start
            val end = if (isLeft) config?.wallpaperConfig?.leftSlideSegments?.end else config?.wallpaperConfig?.rightSlideSegments?.end
            if (start != null && end != null) {
                animator?.cancel()
                lottieView?.pauseAnimation()
                Logger.log("animWallpaper --> startOffsetAnim : $isOffsetAnimRunning")
                lottieView?.repeatCount = 0
                lottieView?.setMinAndMaxFrame(start, end)
                lottieView?.removeAllAnimatorListeners()
                lottieView?.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        isOffsetAnimRunning = false

                        startDeskCycle()
                    }

                    override fun onAnimationStart(animation: Animator) {
                        isOffsetAnimRunning = true
                        super.onAnimationStart(animation)
                    }

                    override fun onAnimationResume(animation: Animator) {
                        isOffsetAnimRunning = true
                        super.onAnimationResume(animation)
                    }

                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        super.onAnimationEnd(animation, isReverse)
                        isOffsetAnimRunning = false
                    }

                    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                        isOffsetAnimRunning = true
                        super.onAnimationStart(animation, isReverse)
                    }
                })
                lottieView?.playAnimation()
            }
        }
    }

    /**
     * Runs on each surface change. It reuses the Lottie view but rebuilds the background layers,
     * because the interactive type and background choice come from the current config.
     */
    internal fun setupViews(width: Int, height: Int) {
        val wallpaperBean = WallpaperStore.currentWallpaper()
        val wallpaperDir = WallpaperStore.getWallpaperPath(wallpaperBean?.superWallId ?: "")

        if (lottieView == null) {
            // Created once with the application context and an infinite repeat, so it can be
            // handed between engines' presentations.
            lottieView = MyLottieAnimationView(App.instance.applicationContext).apply {
                setIgnoreDisabledSystemAnimations(true)
                renderMode = RenderMode.HARDWARE
                buildDrawingCache(true)
                enableMergePathsForKitKatAndAbove(true)
                repeatCount = ValueAnimator.INFINITE
            }
        }
        lottieView?.let { view ->
            view.layoutParams = ViewGroup.LayoutParams(width, height)
            // Portrait surfaces crop to fill and others fit inside. For example, 1080x2340 uses
            // CENTER_CROP, and 2340x1080 uses FIT_CENTER.
            if (height > width) {
                view.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                view.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // Listeners left by earlier segments are dropped before the animation is loaded again.
            view.removeAllAnimatorListeners()
            view.setupLottieViewWallpaper(
                wallpaperDir,
                false
            ) {
                // After loading, the view is limited to the configured desk-cycle range if there
                // is one, and then starts playing.
                val start = config?.wallpaperConfig?.deskCycleSegments?.start
                val end = config?.wallpaperConfig?.deskCycleSegments?.end
                if (start != null && end != null) {
                    view.setMinAndMaxFrame(start, end)
                }
                view.playAnimation()
            }
        }

        lottieView?.setBackgroundColor(Color.TRANSPARENT)

        // Old background layers lose their bitmaps and parent before new ones are made, so each
        // surface change holds only one set.
        recycleView(bgImageView)
        bgImageView = null

        recycleView(offsetView)
        offsetView = null

        // Only one back layer is built: the offset image for type 2, or a plain background image
        // when backgroundImg is true.
        if (config?.wallpaperConfig?.interactiveType == 2) {
            offsetView = OffsetImageView(this@WallpaperAnimService).apply {
                setBackgroundColor(Color.TRANSPARENT)
            }
            offsetView?.setOffsetImage(wallpaperDir)
        } else {
            if (config?.backgroundImg == true) {
                bgImageView = ImageView(this@WallpaperAnimService).apply {
                    setBackgroundColor(Color.TRANSPARENT)
                }
                bgImageView?.setupBackgroundImage(wallpaperDir)
            }
        }
    }

    /**
     * Reads config.json from the current wallpaper's folder. A missing file, or any error while
     * reading or parsing, leaves config null.
     */
    internal fun loadConfig() {
        val wallpaperBean = WallpaperStore.currentWallpaper()
        val wallpaperDir = WallpaperStore.getWallpaperPath(wallpaperBean?.superWallId ?: "")
        val configFile = File("$wallpaperDir/config.json")
        config = if (configFile.exists()) {
            try {
                val configJson = FileUtils.readStream(FileInputStream(configFile))
                JsonParser.fromJson(configJson ?: "", AnimationJsonConfig::class.java)
            } catch (_: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Registered at most once per service, while powerReceiver is null. Registration errors are
     * ignored.
     */
    private fun registerPowerReceiver() {
        if (powerReceiver == null) {
            powerReceiver = PowerConnectReceiver()
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_POWER_CONNECTED)
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            filter.priority = Int.MAX_VALUE
            try {
                registerReceiver(powerReceiver, filter)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Recycles the bitmap only when the view holds a BitmapDrawable that is not already recycled.
     * It then detaches the view, since a recycled bitmap must not be drawn again.
     */
    private fun recycleView(view: ImageView?) {
        if (view == null) return
        val drawable = view.drawable
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        view.destroyDrawingCache()
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Unregisters only a receiver that is still held, clears the reference, and ignores unregister
     * errors.
     */
    private fun unregisterPowerReceiver() {
        try {
            powerReceiver?.let {
                unregisterReceiver(it)
                powerReceiver = null
            }
        } catch (_: Exception) {
        }
    }

    companion object {
        /**
         * Name given to the virtual display that initWallpaperSurface creates.
         */
        private const val ANIM_DISPLAY_NAME = "ANIM_DISPLAY"
    }
}

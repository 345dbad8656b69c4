package com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.ad.bannerAd.ui.BannerView
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.base.bean.animation.AnimationJsonConfig
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperPreviewBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperPreviewInfo
import com.renmenex.chargingwallpaper.base.bean.viewmodel.SharedViewModel
import com.renmenex.chargingwallpaper.charge.json.JsonAnimViewGroup
import com.renmenex.chargingwallpaper.databinding.ActivityChargingWallpaperPreviewBinding
import com.renmenex.chargingwallpaper.service.WallpaperAnimService
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.dialog.PermissionDialog
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.viewmodel.ChargingWallpaperPreviewViewModel
import com.renmenex.chargingwallpaper.ui.common.dialog.SuccessDialog
import com.renmenex.chargingwallpaper.ui.common.dialog.UpdateChargingWallpaperDialog
import com.renmenex.chargingwallpaper.ui.setting.activity.SettingActivity
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.helper.WallpaperServiceHelper
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlinx.coroutines.launch
import unnamed.ActivityBindingDelegate
import unnamed.AdManager
import unnamed.AppEvents
import unnamed.CommonDialog
import unnamed.ConfigDecoder
import unnamed.DateTimeText
import unnamed.EasingType
import unnamed.FileHelper
import unnamed.JsonHelper
import unnamed.LiveWallpaperHelper
import unnamed.LogUtil
import unnamed.PermissionHelper
import unnamed.ScreenHelper
import unnamed.SetWallpaperDialog
import unnamed.UserState
import unnamed.WallpaperStorage
import unnamed.cw1
import unnamed.gone
import unnamed.hide
import unnamed.invisible
import unnamed.isInWallpaper
import unnamed.isShowing
import unnamed.loadLottie
import unnamed.onActivityFinish
import unnamed.releaseLottie
import unnamed.resetView
import unnamed.reveal
import unnamed.scaleDuration
import unnamed.setAnimalFile
import unnamed.setAnimationFiles
import unnamed.showDialog
import unnamed.showToast
import unnamed.startDownload
import unnamed.visible

class ChargingWallpaperPreviewActivity : BaseActivity() {

    companion object {

        private const val PARAM_INFO = "PARAM_INFO"

        private const val PARAM_NEED_SHOW_AD = "PARAM_NEED_SHOW_AD"

        fun start(
            context: Context,
            superWallpaperInfo: ChargingWallpaperInfoBean,
            needShowAd: Boolean = false,
        ) {
            Intent(context, ChargingWallpaperPreviewActivity::class.java).apply {
                putExtra(PARAM_INFO, superWallpaperInfo)
                putExtra(PARAM_NEED_SHOW_AD, needShowAd)
            }.let { context.startActivity(it) }
        }
    }

    // binding
    private val binding by ActivityBindingDelegate(ActivityChargingWallpaperPreviewBinding::class.java, this)

    // info
    private val info by lazy { intent.getParcelableExtra<ChargingWallpaperInfoBean>(PARAM_INFO) }

    //ad
    private val needShowAd by lazy { intent.getBooleanExtra(PARAM_NEED_SHOW_AD, false) }

    // gesture
    private lateinit var myGestureListener: GestureDetector

    /**
     * Every use goes through get(), so a cleared reference turns those calls into no-ops.
     */
    private var groupRef: WeakReference<JsonAnimViewGroup>? = null

    // value animator
    private var animator: ValueAnimator? = null
    /**
     * Set true when stage 1 leaves a showing charging group, and false when stage 3 starts.
     */
    private var animating = false

    // viewModel
    private lateinit var mViewModel: ChargingWallpaperPreviewViewModel
    private lateinit var mShareViewModel: SharedViewModel

    // 时间更新广播接收器
    private var timeTickReceiver: TimeTickReceiver? = null

    // result laucher
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onSetResult
    )

    override fun onPreInit() {
        mViewModel =
            getActivityViewModel(ChargingWallpaperPreviewViewModel::class.java)

        mShareViewModel = getAppViewModel(SharedViewModel::class.java)
    }

    // 时间更新广播接收器
    inner class TimeTickReceiver : BroadcastReceiver() {
        /**
         * A time tick, a manual time change and a time zone change all refresh the clock texts.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_TIME_TICK,
                Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED -> refreshTexts()
            }
        }
    }

    /**
     * applyText shows the time, titleText the date and countText the weekday.
     */
    private fun refreshTexts() {
        with(binding) {
            applyText.text = DateTimeText.getTime()
            titleText.text = DateTimeText.getDate()
            countText.text = DateTimeText.getWeek()
        }
    }

    /**
     * initAdState either loads the cached files or starts the download. checkWallpaperUpdate runs
     * last and may reload a newer config.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initAdState()
        addBannerAd()
        initValueAnim()
        setupGestureAndClicks()
        checkWallpaperUpdate()
    }

    override fun onPostInit() {
        with(mShareViewModel) {
            // Events for other wallpapers are ignored by matching superWallId against the event's
            // id.
            downLoadProgress.observe(this@ChargingWallpaperPreviewActivity) { progress ->
                if (info?.superWallId == progress.getIdentifier()) {
                    with(binding) {
                        // The progress bar appears on the first matching progress event.
                        if (!mDownloadProgress.isVisible) mDownloadProgress.isVisible = true
                        mDownloadProgress.updateProgress(progress.getProgress(), false)
                    }
                }
            }
            downLoadFail.observe(this@ChargingWallpaperPreviewActivity) { id ->
                if (info?.superWallId == id) {
                    // Retry restarts the download and the negative button closes the preview. A
                    // tap outside does not dismiss the dialog, so the user must pick one.
                    CommonDialog(
                        this@ChargingWallpaperPreviewActivity,
                        getString(R.string.charging_wallpaper_load_fail),
                        "",
                        getString(R.string.lucky_wheel_retry),
                        getString(2131951804),
                        cancelOnTouchOutside = false
                    ).apply {
                        setOnPositiveClick {
                            info?.startDownload()
                        }
                        setOnNegativeClick {
                            finish()
                        }
                    }.show()
                }
            }
            downLoadSuccess.observe(this@ChargingWallpaperPreviewActivity) { id ->
                if (info?.superWallId == id) {
                    binding.mDownloadProgress.visibility = View.GONE
                    loadWallpaperFiles()
                }
            }
            // On becoming VIP, the "unlock" fragment is removed. A commit that throws, for example
            // after state is saved, is swallowed.
            refreshVipStatus.observe(this@ChargingWallpaperPreviewActivity) {
                val isVip = UserState.isVip()
                if (isVip) {
                    supportFragmentManager.findFragmentByTag("unlock")?.apply {
                        try {
                            supportFragmentManager.beginTransaction().remove(this).commit()
                        } catch (e: Exception) {
                        }
                    }
                }
                with(binding) {
                    // The no-ad entry shows only for non-VIP users and is re-evaluated on every
                    // status event.
                    mNoAdFl.visibility = if (isVip) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private fun initAdState() {
        // Files already on disk load at once. Otherwise the download starts, and loading waits for
        // downLoadSuccess.
        val bens = info
        if (bens != null && bens.isInWallpaper()) {
            loadWallpaperFiles()
        } else {
            info?.startDownload()
        }
        with(binding) {
            mNoAdFl.visibility = if (UserState.isVip()) View.GONE else View.VISIBLE
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).transparentBar()
            .init()
    }

    /**
     * The banner is added only when allowed. infoLayout is hidden if every ad source fails and
     * shown again on success.
     */
    private fun addBannerAd() {
        if (UserState.isCanShowBanner()) {
            with(binding) {
                val adView = BannerView(
                    this@ChargingWallpaperPreviewActivity,
                    lifecycle,
                    "ChargingWallpaperPreview",
                    bannerType = 1001
                )
                adView.setAllFailCallback {
                    infoLayout.gone()
                }
                adView.setSuccessCallback {
                    infoLayout.visible()
                }
                infoLayout.addView(adView)
            }
        }
    }

    /**
     * A null info gives an empty id. The root is posted so it runs after layout, and it stays
     * invisible until the Lottie load callback reveals it.
     */
    private fun loadWallpaperFiles() {
        val superId = info?.superWallId.orEmpty()

        val path = WallpaperStorage.getWallpaperPath(superId)
        with(binding) {
            root.post {
                root.invisible()
                lifecycleScope.launch {
                    loadWallpaperConfig(path)
                }
            }
        }
    }

    private fun loadWallpaperConfig(path: String) {
        // A missing config.json, or content that fails to read, decode or parse, yields a null
        // bean. Every branch below treats null as the plain layout.
        val bean = File("$path/config.json").takeIf { it.exists() }?.let {
            try {
                JsonHelper.fromJson(
                    ConfigDecoder.decode(FileHelper.read(it)) ?: "",
                    AnimationJsonConfig::class.java
                )
            } catch (e: Exception) {
                null
            }
        }

        // interactiveType 2 uses the offset background driven by the files in path. Other types
        // show a background image only when backgroundImg is true; otherwise the root is reset
        // from bean, which may be null.
        if (bean?.wallpaperConfig?.interactiveType == 2) {
            binding.root.setBackgroundColor(0)
            binding.mBackgroundIv.hide()
            binding.mBackgroundOffsetIv.setBackgroundColor(0)
            binding.mBackgroundOffsetIv.setAnimationFiles(path)
            binding.mBackgroundOffsetIv.visible()
        } else {
            if (bean?.backgroundImg == true) {
                binding.mBackgroundOffsetIv.hide()
                binding.root.setBackgroundColor(0)
                binding.mBackgroundIv.setBackgroundColor(0)
                binding.mBackgroundIv.setAnimalFile(path)
                binding.mBackgroundIv.visible()

            } else {
                binding.mBackgroundOffsetIv.hide()
                binding.mBackgroundIv.hide()
                binding.root.resetView(bean)
            }
        }

        // Stage controls, the preview stages and divider clicks are enabled only in this load
        // callback, so taps before the Lottie has loaded do nothing.
        binding.mWallpaperLottieView.loadLottie(path, false) {
            binding.root.reveal()
            setUpBtn()
            playPreviewAnimation(bean)
            binding.divider.isLongClickable = true
            binding.divider.isClickable = true
            binding.mWallpaperLottieView.repeatCount = LottieDrawable.INFINITE
            binding.mWallpaperLottieView.w()
        }


    }


    /**
     * Created only once. Each update writes the 0 to 1 value into the Lottie progress.
     */
    private fun initValueAnim() {
        if (animator == null)
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 450L
                scaleDuration(contentResolver)
                interpolator = EasingType.EASE_OUT_QUAD.getInterpolator()
                addUpdateListener {
                    binding.mWallpaperLottieView.progress = it.animatedValue as Float
                }
            }
    }


    /**
     * Stage codes from mProgressLayout: 1 plays the lock segments, 2 the desk segments, 3 the
     * charging animation followed by mAnimGroup, and 4 the gesture hint with slides. Every stage
     * first clears the selection of the other stages' views.
     */
    private fun playPreviewAnimation(bean: AnimationJsonConfig?) {
        binding.mProgressLayout.setChangePreviewListener { p ->
            when (p) {
                1 -> {
                    binding.unlockAnimation.progress = 0f
                    binding.lockAnimation.progress = 0f
                    binding.unlockAnimation.k()
                    binding.lockAnimation.k()
                    // If the charging group is on screen, it runs its exit animation first; it is
                    // hidden and the lock screen is marked selected only when that exit ends.
                    // Otherwise the lock start segment plays straight away.
                    if (binding.mAnimGroup.isShowing()) {
                        animating = true
                        if (animator?.isRunning == true) {
                            animator?.pause()
                        }
                        binding.chargingAnimation.isSelected = false
                        binding.unlockAnimation.isSelected = false
                        binding.lockAnimation.isSelected = false
                        playLockCycle(bean)
                        binding.mWallpaperLottieView.v()
                        binding.chargingAnimation.x()
                        groupRef?.get()?.playExit(true) {
                            binding.mAnimGroup.gone()
                            binding.lockScreenLayout.isSelected = true
                            binding.mWallpaperLottieView.w()
                        }
                    } else {
                        binding.chargingAnimation.isSelected = false
                        binding.unlockAnimation.isSelected = false
                        binding.lockAnimation.isSelected = false
                        binding.lockScreenLayout.isSelected = true
                        binding.chargingAnimation.x()
                        playLockStart(bean)
                    }
                }

                2 -> {
                    binding.unlockAnimation.progress = 0f
                    binding.lockAnimation.progress = 0f
                    binding.unlockAnimation.k()
                    binding.lockAnimation.k()
                    // When desk start segments exist, the group is stopped and hidden at once.
                    // Otherwise it exits with its animation, and unlock views are selected only
                    // afterwards.
                    if (playDeskStartSegment(bean)) {
                        groupRef?.get()?.stopPlay()
                        binding.mAnimGroup.gone()
                        binding.unlockAnimation.isSelected = true
                        binding.lockAnimation.isSelected = true
                        binding.chargingAnimation.isSelected = false
                        binding.lockScreenLayout.isSelected = false
                        binding.chargingAnimation.x()
                        binding.mWallpaperLottieView.w()
                    } else {
                        if (animator?.isRunning == true) {
                            animator?.pause()
                        }
                        binding.lockScreenLayout.isSelected = false
                        binding.chargingAnimation.isSelected = false
                        binding.chargingAnimation.x()
                        if (binding.mAnimGroup.isShowing()) {
                            groupRef?.get()?.playExit(true) {
                                binding.mAnimGroup.gone()
                                binding.unlockAnimation.isSelected = true
                                binding.lockAnimation.isSelected = true
                            }
                        } else {
                            binding.unlockAnimation.isSelected = true
                            binding.lockAnimation.isSelected = true
                        }
                    }
                }

                3 -> {
                    animating = false
                    groupRef?.get()?.stopPlay()
                    binding.chargingAnimation.v()
                    binding.chargingAnimation.progress = 0f
                    binding.chargingAnimation.x()
                    // mAnimGroup becomes visible only after the charging animation ends.
                    binding.chargingAnimation.g(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            binding.mAnimGroup.visible()
                        }
                    })
                    binding.chargingAnimation.w()
                }

                4 -> {
                    groupRef?.get()?.stopPlay()
                    groupRef?.get()?.reset()
                    binding.mAnimGroup.gone()
                    binding.chargingAnimation.isSelected = false
                    binding.lockScreenLayout.isSelected = false
                    binding.chargingAnimation.x()
                    binding.unlockAnimation.isSelected = true
                    binding.lockAnimation.isSelected = true
                    binding.lockAnimation.z()
                    // the gesture hint triggers a slide at fixed frames
                    binding.lockAnimation.h {
                        // Frames 4 and 53 slide one way and frame 102 the other. Type 2 shifts the
                        // background offset instead of playing a Lottie slide; other types do
                        // nothing here.
                        when (binding.lockAnimation.frame) {
                            4, 53 -> {
                                if (bean?.wallpaperConfig?.interactiveType == 2) {
                                    binding.mBackgroundOffsetIv.switchOffset(false)
                                } else if (bean?.wallpaperConfig?.interactiveType == 1) {
                                    playSlide(true, bean)
                                }
                            }

                            102 -> {
                                if (bean?.wallpaperConfig?.interactiveType == 2) {
                                    binding.mBackgroundOffsetIv.switchOffset(true)
                                } else if (bean?.wallpaperConfig?.interactiveType == 1) {
                                    playSlide(false, bean)
                                }
                            }
                        }
                    }
                    binding.unlockAnimation.w()
                    binding.lockAnimation.w()
                }
            }

        }
        // Stage list with durations in ms. The lock stage (3 s) is added only when
        // lockCycleSegments exists, and only then is the clock receiver registered and the texts
        // filled. The desk stage (3 s) is always added, the gesture stage (8 s) only for
        // interactiveType 1 or 2, and the charging stage (10 s) always comes last. For example,
        // type 1 with lock cycle segments gives 3 + 3 + 8 + 10 = 24 s.
        val previewBean = ChargingWallpaperPreviewBean().apply {
            bean?.wallpaperConfig?.lockCycleSegments?.let {
                registerTimeReceiver()
                refreshTexts()
                add(ChargingWallpaperPreviewInfo(1, 3000))
            }

            add(ChargingWallpaperPreviewInfo(2, 3000))
            if (bean?.wallpaperConfig?.interactiveType == 2 || bean?.wallpaperConfig?.interactiveType == 1) {
                add(ChargingWallpaperPreviewInfo(4, 8 * 1000))
            }
            add(ChargingWallpaperPreviewInfo(3, 10 * 1000))
        }
        binding.mProgressLayout.setProgressNum(previewBean)
    }

    private fun registerTimeReceiver() {
        timeTickReceiver = TimeTickReceiver()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)       // 每分钟一次
            addAction(Intent.ACTION_TIME_CHANGED)    // 系统时间被手动改
            addAction(Intent.ACTION_TIMEZONE_CHANGED)// 时区变化
        }
        registerReceiver(timeTickReceiver, filter)
    }

    private fun setupGestureAndClicks() {
        myGestureListener = GestureDetector(
            this,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // A positive dx means the finger moved left. More than 50 px left advances,
                    // more than 50 px right goes back, and any non-zero horizontal velocity
                    // counts.
                    val dx = e1!!.x - e2.x
                    val dxRight = -dx
                    LogUtil.d("onTouch --> $velocityX")
                    if (dx > 50f && abs(velocityX) > 0.0f) {
                        binding.mProgressLayout.progress(false, false)
                    } else if (dxRight > 50f && abs(velocityX) > 0f) {
                        binding.mProgressLayout.previous()
                    }
                    return false
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // 1秒内的重复点击被忽略
                    val currentTime = System.currentTimeMillis()
                    // Taps within 1000 ms of the last accepted tap are dropped. The timestamp
                    // lives in a tag on divider.
                    if (currentTime - getTagTime() > 1000) {
                        setLastClickTime(currentTime)
                        binding.mProgressLayout.progress(false, true)
                    }
                    return false
                }
            })

        with(binding) {
            setButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTime = System.currentTimeMillis()
                    // The same throttle uses setButton's own tag, so this one and the divider tap
                    // throttle run independently.
                    val lastTime = setButton.getTag(1766613352) as? Long ?: 0L
                    if (currentTime - lastTime > 1000L) {
                        setButton.setTag(1766613352, currentTime)
                        setWallpaper()
                    }
                }
            })
            mCloseIv.setOnClickListener(::onCloseClick)
            shareButton.setOnClickListener(::onToggleClick)
            mSettingIv.setOnClickListener(::onSettingsClick)
            // Every touch event on divider performs a click, not only the final up, and is then
            // fed to the gesture detector.
            divider.setOnTouchListener(::onTouchForward)
            noAdTab.root.setOnClickListener(::onVipClick)

        }
    }

    private fun getTagTime(): Long {
        return binding.divider.getTag(1766613352) as? Long ?: 0L
    }

    private fun setLastClickTime(time: Long) {
        binding.divider.setTag(1766613352, time)
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun onToggleClick(v: View) {
        // The selected state is the hidden flag: the first tap hides the overlays and the next
        // shows them.
        v.isSelected = !v.isSelected
        toggleOverlays(v.isSelected)
    }

    private fun onSettingsClick(v: View) {
        Intent(this, SettingActivity::class.java).apply {
            // CLEAR_TOP returns to an existing SettingActivity in the task instead of stacking
            // another.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }.let { startActivity(it) }
    }

    private fun onTouchForward(view: View, event: MotionEvent): Boolean {
        view.performClick()
        return myGestureListener.onTouchEvent(event)
    }

    private fun onVipClick(v: View) {
        Intent(this, VipDialogActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }.let { startActivity(it) }
    }

    /**
     * Cleanup runs after super.finish() and only while not yet destroyed. The bitmaps in the
     * composition map are recycled before the view is released.
     */
    override fun finish() {
        super.finish()
        if (!isDestroyed) {
            groupRef?.get()?.release(800L)
            recycleBitmaps(binding.mWallpaperLottieView.composition?.j())
            binding.mWallpaperLottieView.k()
            binding.mWallpaperLottieView.releaseLottie()
            onActivityFinish(this)
        }
    }

    private fun recycleBitmaps(map: Map<String, cw1>?) {
        map?.values?.forEach { it.b()?.recycle() }
    }

    /**
     * The receiver is unregistered only if playPreviewAnimation registered one.
     */
    override fun onDestroy() {
        super.onDestroy()
        groupRef?.clear()
        timeTickReceiver?.let {
            unregisterReceiver(it)
        }
        System.gc()
        System.runFinalization()
    }


    override fun onPause() {
        super.onPause()
        // While finishing, pause is skipped because finish() has already released the group.
        if (!isFinishing) {
            groupRef?.get()?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        groupRef?.get()?.resume()
    }

    /**
     * Without permissions, only PermissionDialog is shown. If WallpaperAnimService is already the
     * running wallpaper, a confirm dialog is enough. Otherwise the system picker opens through
     * resultLauncher, and a failure to open it shows the unsupported toast. showUnlockToast only
     * selects the toasts.
     */
    private fun setWallpaper(showUnlockToast: Boolean = false) {
        if (PermissionHelper.hasPermissions(this)) {
            if (showUnlockToast) {
                showToast(getString(2131951789))
            }
            if (LiveWallpaperHelper.isWallpaperRunning(this, WallpaperAnimService::class.java)) {
                CommonDialog(
                    this,
                    getString(R.string.wallpaper_change_tip),
                    "",
                    getString(2131951808),
                    getString(2131951804),
                    true
                ).apply {
                    // Same steps as the success path in onSetResult; keep the two in step.
                    setOnPositiveClick {
                        saveWallpaperInfo()
                        WallpaperServiceHelper.setWallpaperType(4)
                        onSetWallpaperClick()
                        showSuccessDialog()
                    }
                }.show()
            } else {
                SetWallpaperDialog(this).apply {
                    setOnConfirm {
                        saveWallpaperInfo()
                        try {
                            LiveWallpaperHelper.startWallpaperPicker(
                                resultLauncher,
                                this@ChargingWallpaperPreviewActivity,
                                WallpaperAnimService::class.java
                            )
                        } catch (e: Exception) {
                            showToast(getString(R.string.charging_wallpaper_no_support))
                        }
                    }
                }.show()
            }
        } else {
            if (showUnlockToast) {
                showToast(getString(2131951790))
            }
            PermissionDialog.newInstance().showDialog(supportFragmentManager, "permission")
        }
    }

    private fun onSetWallpaperClick() {
        // A non-VIP user with a non-zero price only posts the update. A null info also takes this
        // path, because a null price is not 0. Otherwise the detail is requested when not yet
        // unlocked.
        if (!UserState.isVip() && info?.price != 0) {
            AppEvents.getInstance().updateSetupWallpaper.postValue(Unit)
            return
        }
        if (info?.isUnlock != true) info?.superWallId?.let { mViewModel.requestDetail(it) }
        AppEvents.getInstance().updateSetupWallpaper.postValue(Unit)
    }


    /**
     * Hiding fades each overlay to alpha 0 over 500 ms, then makes it GONE. Showing makes it
     * visible at once and clears the listener, so a hide listener still attached to the view's
     * animator cannot make it GONE again when the fade-in ends.
     */
    private fun toggleOverlays(shouldHide: Boolean) {
        if (shouldHide) {
            binding.mBottomLl.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.mBottomLl.gone()
                    }
                })
            binding.mCloseIv.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.mCloseIv.gone()
                    }
                })
            binding.mSettingIv.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.mSettingIv.gone()
                    }
                })
            binding.mLauncherIconFl.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.mLauncherIconFl.gone()
                    }
                })
            // mNoAdFl is animated only for non-VIP users, matching its visibility rule.
            if (!UserState.isVip()) {
                binding.mNoAdFl.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            binding.mNoAdFl.gone()
                        }
                    })
            }
        } else {
            binding.mCloseIv.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(null)
            binding.mCloseIv.visible()
            binding.mSettingIv.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(null)
            binding.mSettingIv.visible()
            binding.mBottomLl.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(null)
            binding.mBottomLl.visible()
            binding.mLauncherIconFl.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(null)
            binding.mLauncherIconFl.visible()

            if (!UserState.isVip()) {
                binding.mNoAdFl.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(null)
                binding.mNoAdFl.visible()
            }
        }
    }

    private fun onSetResult(result: ActivityResult) {
        LiveWallpaperHelper.handleResult(
            this@ChargingWallpaperPreviewActivity,
            WallpaperAnimService::class.java,
            result,
            {
                // Same steps as the confirm path in setWallpaper; keep the two in step.
                saveWallpaperInfo()
                WallpaperServiceHelper.setWallpaperType(4)
                onSetWallpaperClick()
                showSuccessDialog()
            }
        )
    }

    private fun saveWallpaperInfo() {
        info?.let { WallpaperStorage.saveCurrentWallpaper(it) }
    }

    /**
     * Dismissing the success dialog shows an ad for non-VIP users, then closes the preview.
     */
    private fun showSuccessDialog() {
        info?.superWallId?.let { mViewModel.requestSuperDetail(it) }
        val message = getString(R.string.wallpaper_set_success)
        SuccessDialog.newInstance(message, "").apply {
            setOnDismissCallback {
                if (!UserState.isVip()) {
                    AdManager.getInstance().show(this@ChargingWallpaperPreviewActivity)
                }
                finish()
            }
        }.show(supportFragmentManager, "success")
    }

    private fun setUpBtn() {
        val setButton = binding.setButton
        // The lock icon shows only when the wallpaper is not unlocked, the user is not VIP and the
        // price is not 0. A null info with a non-VIP user gets the lock icon.
        val icon = when {
            info?.isUnlock == true -> R.drawable.ic_preview_btn_set
            UserState.isVip() -> R.drawable.ic_preview_btn_set
            info?.price == 0 -> R.drawable.ic_preview_btn_set
            else -> R.drawable.ic_preview_btn_set_lock
        }
        setButton.setImageResource(icon)
        setButton.visibility = View.VISIBLE
    }

    /**
     * Returns whether desk start segments exist. If they do, the start segment plays once and then
     * switches to the desk cycle. The caller uses true to skip the group's exit animation.
     */
    private fun playDeskStartSegment(bean: AnimationJsonConfig?): Boolean {
        val startFrame = bean?.wallpaperConfig?.deskStartSegments?.start
        val endFrame = bean?.wallpaperConfig?.deskStartSegments?.end
        return if (startFrame != null && endFrame != null) {
            binding.mWallpaperLottieView.v()
            binding.mWallpaperLottieView.repeatCount = 0
            binding.mWallpaperLottieView.setMinAndMaxFrame(startFrame, endFrame)
            binding.mWallpaperLottieView.x()
            binding.mWallpaperLottieView.g(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.mWallpaperLottieView.x()
                    playDeskCycle(bean)
                }
            })
            return true
        } else {
            false
        }
    }

    /**
     * Without cycle segments, the range comes from the composition, falling back to 0 to 0 when no
     * composition is loaded.
     */
    private fun playDeskCycle(bean: AnimationJsonConfig?) {
        val startFrame = bean?.wallpaperConfig?.deskCycleSegments?.start
        val endFrame = bean?.wallpaperConfig?.deskCycleSegments?.end
        if (startFrame != null && endFrame != null) {
            binding.mWallpaperLottieView.v()
            binding.mWallpaperLottieView.repeatCount = LottieDrawable.INFINITE
            binding.mWallpaperLottieView.setMinAndMaxFrame(startFrame, endFrame)
            binding.mWallpaperLottieView.x()
            binding.mWallpaperLottieView.w()
        } else {
            // 如果没有定义周期段，默认播放整个动画
            binding.mWallpaperLottieView.v()
            binding.mWallpaperLottieView.repeatCount = LottieDrawable.INFINITE
            binding.mWallpaperLottieView.setMinAndMaxFrame(
                binding.mWallpaperLottieView.composition?.p()?.toInt() ?: 0,
                binding.mWallpaperLottieView.composition?.f()?.toInt() ?: 0
            )
            binding.mWallpaperLottieView.x()
            binding.mWallpaperLottieView.w()
        }
    }

    /**
     * Missing lock cycle segments fall back to the desk cycle.
     */
    private fun playLockCycle(bean: AnimationJsonConfig?) {
        val startFrame = bean?.wallpaperConfig?.lockCycleSegments?.start
        val endFrame = bean?.wallpaperConfig?.lockCycleSegments?.end
        if (startFrame != null && endFrame != null) {
            binding.mWallpaperLottieView.v()
            binding.mWallpaperLottieView.repeatCount = LottieDrawable.INFINITE
            binding.mWallpaperLottieView.setMinAndMaxFrame(startFrame, endFrame)
            binding.mWallpaperLottieView.x()
            binding.mWallpaperLottieView.w()
        } else {
            playDeskCycle(bean)
        }
    }

    /**
     * Plays the lock start segment once, then the lock cycle; a missing start segment goes
     * straight to the cycle.
     */
    private fun playLockStart(bean: AnimationJsonConfig?) {
        val startFrame = bean?.wallpaperConfig?.lockStartSegments?.start
        val endFrame = bean?.wallpaperConfig?.lockStartSegments?.end
        if (startFrame != null && endFrame != null) {
            binding.mWallpaperLottieView.v()
            binding.mWallpaperLottieView.repeatCount = 0
            binding.mWallpaperLottieView.setMinAndMaxFrame(startFrame, endFrame)
            binding.mWallpaperLottieView.x()
            binding.mWallpaperLottieView.g(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.mWallpaperLottieView.x()
                    playLockCycle(bean)
                }
            })
            binding.mWallpaperLottieView.w()
        } else {
            playLockCycle(bean)
        }
    }


    /**
     * Plays a one-shot slide, then returns to the desk cycle. If that side's segment is missing,
     * nothing changes.
     */
    private fun playSlide(left: Boolean, bean: AnimationJsonConfig?) {
        val startFrame = if (left) {
            bean?.wallpaperConfig?.leftSlideSegments?.start
        } else {
            bean?.wallpaperConfig?.rightSlideSegments?.start
        }
        val endFrame = if (left) {
            bean?.wallpaperConfig?.leftSlideSegments?.end
        } else {
            bean?.wallpaperConfig?.rightSlideSegments?.end
        }
        if (startFrame != null && endFrame != null) {
            binding.mWallpaperLottieView.v()
            binding.mWallpaperLottieView.repeatCount = 0
            binding.mWallpaperLottieView.setMinAndMaxFrame(startFrame, endFrame)
            binding.mWallpaperLottieView.x()
            binding.mWallpaperLottieView.g(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    playDeskCycle(bean)
                }
            })
            binding.mWallpaperLottieView.w()
        }
    }


    /**
     * A saved version of -1 ends the check. The update dialog is offered only when info's version
     * is newer, with a null version counted as 0.
     */
    private fun checkWallpaperUpdate() {
        val superId = info?.superWallId.orEmpty()
        val weatherLock = WallpaperStorage.getSavedVersion(superId)
        if (weatherLock == -1) return //没有已保存的版本

        if ((info?.version ?: 0) > weatherLock) {
            val chargingWallpaperInfoBean = info ?: return
            UpdateChargingWallpaperDialog.newInstance(
                chargingWallpaperInfoBean,
                true
            ).also { dialog ->
                dialog.setOnUpdateListener {
                    val newSuperId = info?.superWallId.orEmpty()
                    val newPath = WallpaperStorage.getWallpaperPath(newSuperId)
                    // The stage bar is hidden and divider taps are disabled until the reloaded
                    // Lottie's callback enables them again.
                    binding.mProgressLayout.gone()
                    binding.divider.isLongClickable = false
                    binding.divider.isClickable = false
                    loadWallpaperConfig(newPath)
                    groupRef?.get()?.let {
                        it.release(800, true)
                        it.setupAnimation(
                            newPath,
                            false,
                            ScreenHelper.getScreenInfo(this@ChargingWallpaperPreviewActivity),
                            true,
                            false,
                            false
                        )
                    }
                }
            }.show(supportFragmentManager, "updateSW")
        }
    }
}

/*
 * Shows a full-screen preview of one charging wallpaper and lets the user apply it. The bean from
 * the launch intent drives everything: a stored copy is loaded at once, and otherwise a download
 * is started and the shared view model's progress, failure and success events lead back into the
 * same load path. Once the activity is resumed, loadWallpaperConfig reads config.json to pick a
 * background, builds the Lottie wallpaper view and hands a list of preview steps to the progress
 * layout. The listener for those steps re-segments that single Lottie view for each scene and
 * shows or hides the charging animation group. The Set button checks VIP, price and unlock state
 * before it updates a running WallpaperAnimService or opens the system live-wallpaper picker,
 * whose result returns through onSetResult.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieImageAsset
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmenex.chargingwallpaper.ad.bannerAd.ui.BannerView
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.base.bean.animation.AnimationJsonConfig
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperPreviewBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperPreviewInfo
import com.renmenex.chargingwallpaper.base.bean.viewmodel.SharedViewModel
import com.renmenex.chargingwallpaper.charge.json.JsonAnimViewGroup
import com.renmenex.chargingwallpaper.databinding.ActivityChargingWallpaperPreviewBinding
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.service.WallpaperAnimService
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.dialog.ChargingWallpaperUnlockDialogFragment
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.dialog.PermissionDialog
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.viewmodel.ChargingWallpaperPreviewViewModel
import com.renmenex.chargingwallpaper.ui.common.dialog.SuccessDialog
import com.renmenex.chargingwallpaper.ui.common.dialog.UpdateChargingWallpaperDialog
import com.renmenex.chargingwallpaper.ui.setting.activity.SettingActivity
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.helper.WallpaperServiceHelper
import com.renmenex.chargingwallpaper.widget.lottieAnimationView.MyLottieAnimationView
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdHelper
import unnamed.AdManager
import unnamed.BatteryHelper
import unnamed.clearLottieComposition
import unnamed.ConfirmDialog
import unnamed.DateTimeText
import unnamed.disableAnimatorScale
import unnamed.Easing
import unnamed.FileUtils
import unnamed.gone
import unnamed.invisible
import unnamed.isInWallpaper
import unnamed.isVisible
import unnamed.JsonParser
import unnamed.lastClickTime
import unnamed.LiveWallpaperHelper
import unnamed.Logger
import unnamed.PermissionHelper
import unnamed.setBackgroundFromConfig
import unnamed.setOffsetImage
import unnamed.setupBackgroundImage
import unnamed.setupLottieViewWallpaper
import unnamed.SetupWallpaperBus
import unnamed.SetWallpaperDialog
import unnamed.showSafely
import unnamed.ToastUtils
import unnamed.ViewBindingDelegate
import unnamed.VipManager
import unnamed.visible
import unnamed.startDownload
import unnamed.WallpaperStore

/**
 * Click handler for the Set button. A tap counts only if more than debounceMillis have passed
 * since the last counted tap, and the time is stored on the view itself. It then either sets the
 * wallpaper at once or opens the unlock dialog.
 */
private class DebouncedClickListener(
    private val target: View,
    private val debounceMillis: Long,
    private val activity: ChargingWallpaperPreviewActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Checkable views are never debounced
        if (currentTime - (target.lastClickTime) <= debounceMillis && target !is Checkable) return
        // Only taps that pass update the stored time. With taps every 500 ms and a 1000 ms window,
        // the taps at 0 and 1500 pass and those at 500 and 1000 are dropped, because 1000 - 0 is
        // not greater than 1000.
        target.lastClickTime = currentTime

        // This cast requires the target to be an ImageView; any other view type throws a
        // ClassCastException here.
        val targetView = target as ImageView
        // With no bean in the intent, info is null and a counted tap does nothing beyond recording
        // its time.
        activity.info?.let { info ->
            if (VipManager.isVip()) {
                activity.setWallpaper()
            } else {
                // VIP users have already returned above. For others, a vipExclusive wallpaper
                // skips the isUnlock and price test, so it reaches the unlock dialog even when its
                // price is 0. A non-exclusive one at price 30 that isUnlock marks as locked also
                // reaches the dialog.
                if (info.vipExclusive) {
                    if (VipManager.isVip()) {
                        activity.setWallpaper()
                        return
                    }
                } else if (info.isUnlock || info.price == 0) {
                    activity.setWallpaper()
                    return
                }
                // The dialog goes in under the tag "unlock". The refreshVipStatus observer in
                // onPostInit looks the dialog up by this tag and removes it when the user becomes
                // VIP.
                val fragment = ChargingWallpaperUnlockDialogFragment.newInstance(info)
                // After unlocking, the info is marked unlocked before the unlock state is updated,
                // so the UI reads the new values.
                fragment.setDismissCallback(UnlockSuccessAction(activity))
                fragment.showSafely(activity.supportFragmentManager, "unlock")
            }
        }
    }
}

/**
 * Dismiss callback of the unlock dialog. Passing true to updateUnlockState makes setWallpaper show
 * a toast on both the permission branch and the no-permission branch.
 */
private class UnlockSuccessAction(private val activity: ChargingWallpaperPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.markUnlocked()
        activity.updateUnlockState(true)
    }
}

/**
 * Runs when the full banner loads. It hides the small-banner container and shows mBannerView,
 * which is infoLayout, the same view the BannerView was added to.
 */
private class ShowBannerAction(private val binding: ActivityChargingWallpaperPreviewBinding) : (View) -> Unit {
    override fun invoke(it: View) {
        binding.mSmallBannerContainer.isVisible = false
        binding.mBannerView.isVisible = true
    }
}

/**
 * Fallback after every full-banner source has failed. The large banner host is emptied and hidden
 * only when the small banner reports a successful load. Otherwise nothing changes here, and
 * infoLayout stays gone from the fail callback.
 */
private class SmallBannerAction(private val binding: ActivityChargingWallpaperPreviewBinding) : () -> Unit {
    override fun invoke() {
        // 显示小banner
        if (AdHelper.loadSmallBanner(binding.mSmallBannerContainer, true)) {
            binding.mBannerView.removeAllViews()
            binding.mBannerView.isVisible = false
            binding.mSmallBannerContainer.isVisible = true
        }
    }
}

/**
 * Runs when the charging intro Lottie in preview step 3 ends. It shows the animation group at once
 * and, 500 ms later, selects infoLayout and resumes the sparkle animation. Because the delay runs
 * in lifecycleScope, it is cancelled if the activity is destroyed first.
 */
private class AnimGroupLaunchAction(private val activity: ChargingWallpaperPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.mAnimGroup.visible()
        activity.lifecycleScope.launch {
            delay(500)
            activity.binding.infoLayout.isSelected = true
            activity.binding.sparkleAnimation.resumeAnimation()
        }
    }
}

/**
 * Same reveal as AnimGroupLaunchAction, except that it selects the lock and unlock hint animations
 * right away instead of selecting infoLayout after the delay.
 */
private class AnimSelectAction(private val activity: ChargingWallpaperPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.mAnimGroup.visible()
        activity.binding.lockAnimation.isSelected = true
        activity.binding.unlockAnimation.isSelected = true
        activity.lifecycleScope.launch {
            delay(500)
            activity.binding.sparkleAnimation.resumeAnimation()
        }
    }
}

/**
 * Drives a two-run chain on the shared animator. The first run selects the charging animation and
 * starts the group. When it ends, the animator is re-ranged and re-listened, then started again to
 * clear the hint selection and finally hide and rewind the group.
 */
private class ProgressAnimatorListener(private val activity: ChargingWallpaperPreviewActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.animator?.cancel()
        activity.binding.sparkleAnimation.pauseAnimation()
        activity.binding.chargingAnimation.isSelected = false
        activity.binding.chargingAnimation.removeAllAnimatorListeners()
        // Replaces the 0→1 range set in initValueAnim. If the sparkle is at 0.4, the second run
        // goes from 0.4 to 1 over the same 450 ms. The update listener still scrubs the wallpaper
        // Lottie, because removeAllListeners below does not remove update listeners.
        activity.animator?.setFloatValues(activity.binding.sparkleAnimation.progress, 1f)
        // This also removes this listener, so the end of the second run does not come back here
        // and the chain runs exactly twice.
        activity.animator?.removeAllListeners()
        activity.animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                activity.binding.lockAnimation.isSelected = false
                activity.binding.unlockAnimation.isSelected = false
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        activity.animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // When the second phase ends, the group is hidden and the lock and unlock animations
            // are reset to frame 0, ready for the next run.
            override fun onAnimationEnd(animation: Animator) {
                activity.binding.mAnimGroup.gone()
                activity.binding.lockAnimation.setProgress(0f)
                activity.binding.unlockAnimation.setProgress(0f)
                activity.binding.lockAnimation.cancelAnimation()
                activity.binding.unlockAnimation.cancelAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        activity.animator?.start()
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        activity.binding.chargingAnimation.isSelected = true
        // If the weak reference has been cleared, the group start is skipped and only the
        // selection flag changes.
        activity.groupRef?.get()?.startAnimations(true)
    }
}

/**
 * Setup run through lifecycle.withResumed, so it executes only while the activity is resumed. It
 * loads the background and wallpaper Lottie from the folder, then builds a fresh charging
 * animation group from the same folder at the current battery level.
 */
private class ResumedSetupAction(
    private val activity: ChargingWallpaperPreviewActivity,
    private val path: String,
    private val binding: ActivityChargingWallpaperPreviewBinding,
) : () -> Unit {
    override fun invoke() {
        Logger.log("withResumed withResumed")
        activity.loadWallpaperConfig(path)
        val group = JsonAnimViewGroup(activity)
        group.loadAnimation(
            path,
            false,
            BatteryHelper.getBatteryLevel(
                activity
            ),
            true,
            false,
            false
        )
        // The weak reference alone would not keep the group alive. mAnimGroup holds it strongly
        // once it is added on the next line, and until then the local group does.
        activity.groupRef =
            WeakReference(group)
        binding.mAnimGroup.addView(activity.groupRef?.get())
        binding.sparkleAnimation.setCacheComposition(false)
        // From here on the progress layout follows the activity's lifecycle as an observer.
        activity.lifecycle.addObserver(binding.mProgressLayout)
    }
}

/**
 * The bean passed to start is read lazily as info, so a missing extra makes info null and turns
 * most actions below into no-ops.
 */
class ChargingWallpaperPreviewActivity : BaseActivity() {

    companion object Launcher {

        private const val PARAM_INFO = "PARAM_INFO"

        private const val PARAM_NEED_SHOW_AD = "PARAM_NEED_SHOW_AD"

        /**
         * needShowAd defaults to false. When it is true, initWallpaper waits 1500 ms before
         * loading.
         */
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
    internal val binding by ViewBindingDelegate(ActivityChargingWallpaperPreviewBinding::class.java, this)

    // info
    internal val info by lazy { intent.getParcelableExtra<ChargingWallpaperInfoBean>(PARAM_INFO) }

    //ad
    private val needShowAd by lazy { intent.getBooleanExtra(PARAM_NEED_SHOW_AD, false) }

    // gesture
    private lateinit var gestureDetector: GestureDetector

    /**
     * Every use goes through get()?. calls. After onDestroy clears the reference, or once the
     * group is collected, those calls do nothing.
     */
    internal var groupRef: WeakReference<JsonAnimViewGroup>? = null

    // value animator
    internal var animator: ValueAnimator? = null
    private var animating = false

    // viewModel
    private lateinit var mViewModel: ChargingWallpaperPreviewViewModel
    /**
     * App-scoped view model shared with other screens, which is why each observer in onPostInit
     * compares the event's id with this wallpaper's superWallId.
     */
    private lateinit var mSharedViewModel: SharedViewModel

    // 时间更新广播接收器
    private var timeTickReceiver: TimeTickReceiver? = null

    // result laucher
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onSetResult
    )

    /**
     * Both view models are resolved here because they are lateinit. onPostInit reads
     * mSharedViewModel and the set and success paths read mViewModel, and either would throw if
     * this had not run.
     */
    override fun onPreInit() {
        mViewModel =
            getActivityViewModel(ChargingWallpaperPreviewViewModel::class.java)

        mSharedViewModel = getAppViewModel(SharedViewModel::class.java)
    }

    // 时间更新广播接收器
    inner class TimeTickReceiver : BroadcastReceiver() {
        /**
         * Every matching broadcast rewrites the three clock texts. The receiver is registered only
         * when the config has lock-cycle segments, and onDestroy unregisters it.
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
     * Here the binding's applyText, titleText and countText act as the lock-screen clock's time,
     * date and weekday lines.
     */
    private fun refreshTexts() {
        with(binding) {
            applyText.text = DateTimeText.getTime()
            titleText.text = DateTimeText.getDate()
            countText.text = DateTimeText.getWeek()
        }
    }

    /**
     * initAdState starts the load or the download. The real load is posted to the root view and
     * then launched as a coroutine, so it runs only after this method returns. initValueAnim
     * therefore has created the animator before any preview scene can use it.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initAdState()
        addBannerAd()
        initValueAnim()
        setupGestureAndClicks()
        checkWallpaperUpdate()
    }

    /**
     * Each observer ignores events whose id differs from this wallpaper's superWallId.
     */
    override fun onPostInit() {
        with(mSharedViewModel) {
            downLoadProgress.observe(this@ChargingWallpaperPreviewActivity) { progress ->
                if (info?.superWallId == progress.id) {
                    with(binding) {
                        // The bar is shown on the first progress event for this id and then stays
                        // visible until download success hides it.
                        if (!mDownloadProgress.isVisible) mDownloadProgress.isVisible = true
                        mDownloadProgress.setProgress(progress.progress, false)
                    }
                }
            }
            downLoadFail.observe(this@ChargingWallpaperPreviewActivity) { id ->
                if (info?.superWallId == id) {
                    // The dialog cannot be dismissed by an outside tap, so the user must either
                    // retry, which restarts the download, or leave the screen.
                    ConfirmDialog(
                        this@ChargingWallpaperPreviewActivity,
                        getString(R.string.charging_wallpaper_load_fail),
                        "",
                        getString(R.string.lucky_wheel_retry),
                        getString(2131951804),
                        cancelOnTouchOutside = false
                    ).apply {
                        setOnConfirmListener {
                            info?.startDownload()
                        }
                        setOnNegativeClick {
                            finish()
                        }
                    }.show()
                }
            }
            // Success runs the same loadWallpaperFiles path that initAdState uses for an
            // already-stored wallpaper.
            downLoadSuccess.observe(this@ChargingWallpaperPreviewActivity) { id ->
                if (info?.superWallId == id) {
                    binding.mDownloadProgress.visibility = View.GONE
                    loadWallpaperFiles()
                }
            }
            // When the user becomes VIP, any open unlock dialog is removed by its tag. A commit
            // that throws, for example an IllegalStateException after the state has been saved, is
            // swallowed. The no-ad tab then follows the current VIP state either way.
            refreshVipStatus.observe(this@ChargingWallpaperPreviewActivity) {
                val isVip = VipManager.isVip()
                if (isVip) {
                    supportFragmentManager.findFragmentByTag("unlock")?.apply {
                        try {
                            supportFragmentManager.beginTransaction().remove(this).commit()
                        } catch (e: Exception) {
                        }
                    }
                }
                with(binding) {
                    mNoAdFl.visibility = if (isVip) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * A bean already in the wallpaper store is loaded right away. Otherwise startDownload is
     * called, and the downLoadSuccess observer loads the files later. A null info skips both.
     */
    private fun initAdState() {
        val bean = info
        if (bean != null && bean.isInWallpaper()) {
            loadWallpaperFiles()
        } else {
            info?.startDownload()
        }
        with(binding) {
            mNoAdFl.visibility = if (VipManager.isVip()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Hides the system bars so the preview fills the screen the way the applied wallpaper would.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).transparentBar()
            .init()
    }

    /**
     * The banner is added into infoLayout only when ads are enabled. On total failure infoLayout
     * is hidden and the small banner is tried; on success infoLayout is shown again.
     */
    private fun addBannerAd() {
        if (VipManager.isAdEnabled()) {
            with(binding) {
                val adView = BannerView(
                    this@ChargingWallpaperPreviewActivity,
                    lifecycle,
                    "ChargingWallpaperPreview",
                    bannerType = 1001
                )
                adView.setAllFailCallback {
                    infoLayout.gone()
                    SmallBannerAction(binding)()
                }
                adView.setSuccessCallback {
                    infoLayout.visible()
                    ShowBannerAction(binding)(it)
                }
                infoLayout.addView(adView)
            }
        }
    }

    /**
     * root.post defers the work until the root view's queue runs it. The root is made invisible
     * until the Lottie callback in loadWallpaperConfig shows it again, so the screen does not
     * appear half set up.
     */
    private fun loadWallpaperFiles() {
        val superId = info?.superWallId.orEmpty()

        val path = WallpaperStore.getWallpaperPath(superId)
        with(binding) {
            root.post {
                root.invisible()
                initWallpaper(path, binding)
            }
        }
    }

    /**
     * withResumed suspends until the lifecycle reaches RESUMED and then runs the action. If the
     * activity is destroyed first, the coroutine is cancelled and the setup never runs.
     */
    private fun initWallpaper(path: String, binding: ActivityChargingWallpaperPreviewBinding) {
        lifecycleScope.launch {
            if (needShowAd) {
                // wait before loading while an ad may be shown
                delay(1500)
            }
            lifecycle.withResumed(ResumedSetupAction(this@ChargingWallpaperPreviewActivity, path, binding))
        }
    }

    /**
     * A missing config.json, or one that fails to parse, leaves bean null. A null bean falls into
     * the plain-background branch and later gives a preview with only the desktop and charging
     * steps.
     */
    internal fun loadWallpaperConfig(path: String) {
        val bean = File("$path/config.json").takeIf { it.exists() }?.let {
            try {
                JsonParser.fromJson(
                    FileUtils.readStream(FileInputStream(it)) ?: "",
                    AnimationJsonConfig::class.java
                )
            } catch (e: Exception) {
                null
            }
        }

        // interactiveType 2 uses the offset image, which preview step 4 moves with stepSlide.
        // Otherwise backgroundImg true selects the static image, and anything else sets the root
        // background from the config.
        if (bean?.wallpaperConfig?.interactiveType == 2) {
            binding.root.setBackgroundColor(Color.TRANSPARENT)
            binding.mBackgroundIv.gone()
            binding.mBackgroundOffsetIv.setBackgroundColor(Color.TRANSPARENT)
            binding.mBackgroundOffsetIv.setOffsetImage(path)
            binding.mBackgroundOffsetIv.visible()
        } else {
            if (bean?.backgroundImg == true) {
                binding.mBackgroundOffsetIv.gone()
                binding.root.setBackgroundColor(Color.TRANSPARENT)
                binding.mBackgroundIv.setBackgroundColor(Color.TRANSPARENT)
                binding.mBackgroundIv.setupBackgroundImage(path)
                binding.mBackgroundIv.visible()

            } else {
                binding.mBackgroundOffsetIv.gone()
                binding.mBackgroundIv.gone()
                binding.root.setBackgroundFromConfig(bean)
            }
        }

        // The button, the preview steps and the infinite loop are all set up inside this block. It
        // is also the only place that makes the root visible again after loadWallpaperFiles hid
        // it.
        binding.mWallpaperLottieView.setupLottieViewWallpaper(path, false) {
            binding.root.visible()
            setUpBtn()
            playPreviewAnimation(bean)
            // A clickable view consumes ACTION_DOWN, so the rest of each gesture keeps reaching
            // onTouchForward and the detector. The update flow in checkWallpaperUpdate clears
            // these flags while it reloads, and this block sets them again.
            binding.divider.isLongClickable = true
            binding.divider.isClickable = true
            binding.mWallpaperLottieView.repeatCount = LottieDrawable.INFINITE
            binding.mWallpaperLottieView.playAnimation()
        }


    }


    /**
     * Creates one shared animator and only once: a 0→1, 450 ms ease-out scrub of the wallpaper
     * Lottie's progress. ProgressAnimatorListener later changes its range and listeners.
     */
    private fun initValueAnim() {
        if (animator == null)
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 450L
                disableAnimatorScale(contentResolver)
                interpolator = Easing.EASE_OUT_QUAD.interpolator()
                addUpdateListener {
                    binding.mWallpaperLottieView.progress = it.animatedValue as Float
                }
            }
    }


    /**
     * Registers how each preview step is played, then the list of steps with their durations in
     * ms. Steps are added in the order 1, 2, 4, 3. With lock-cycle segments and interactiveType 1
     * that gives 3 s, 3 s, 8 s and 10 s. With neither it gives step 2 for 3 s and step 3 for 10 s.
     */
    private fun playPreviewAnimation(bean: AnimationJsonConfig?) {
        binding.mProgressLayout.setChangePreviewListener { p ->
            when (p) {
                // Step 1 is the lock-screen scene. Like step 2, it first rewinds and stops both
                // hint animations so an earlier scene cannot leave them playing.
                1 -> {
                    binding.unlockAnimation.progress = 0f
                    binding.lockAnimation.progress = 0f
                    binding.unlockAnimation.cancelAnimation()
                    binding.lockAnimation.cancelAnimation()
                    // When the charging group is still visible, the lock cycle is set and then
                    // paused at once, and the wallpaper holds still while the group plays its
                    // exit. The end callback then hides the group, selects the lock layout and
                    // resumes the wallpaper.
                    if (binding.mAnimGroup.isVisible()) {
                        animating = true
                        if (animator?.isRunning == true) {
                            animator?.pause()
                        }
                        binding.chargingAnimation.isSelected = false
                        binding.unlockAnimation.isSelected = false
                        binding.lockAnimation.isSelected = false
                        playLockCycle(bean)
                        binding.mWallpaperLottieView.pauseAnimation()
                        binding.chargingAnimation.removeAllAnimatorListeners()
                        groupRef?.get()?.playEndAnimation(true) {
                            binding.mAnimGroup.gone()
                            binding.lockScreenLayout.isSelected = true
                            binding.mWallpaperLottieView.playAnimation()
                        }
                    } else {
                        binding.chargingAnimation.isSelected = false
                        binding.unlockAnimation.isSelected = false
                        binding.lockAnimation.isSelected = false
                        binding.lockScreenLayout.isSelected = true
                        binding.chargingAnimation.removeAllAnimatorListeners()
                        // Without the group, the lock scene plays its one-shot start segment,
                        // which leads into the lock cycle.
                        playLockStart(bean)
                    }
                }

                // Step 2 is the desktop scene. playDeskStartSegment only configures the view. When
                // it returns true, the group is dropped at once with no exit animation, and the
                // playAnimation call below starts the one-shot segment that leads into the desktop
                // cycle.
                2 -> {
                    binding.unlockAnimation.progress = 0f
                    binding.lockAnimation.progress = 0f
                    binding.unlockAnimation.cancelAnimation()
                    binding.lockAnimation.cancelAnimation()
                    if (playDeskStartSegment(bean)) {
                        groupRef?.get()?.cancelEndAnimation()
                        binding.mAnimGroup.gone()
                        binding.unlockAnimation.isSelected = true
                        binding.lockAnimation.isSelected = true
                        binding.chargingAnimation.isSelected = false
                        binding.lockScreenLayout.isSelected = false
                        binding.chargingAnimation.removeAllAnimatorListeners()
                        binding.mWallpaperLottieView.playAnimation()
                    } else {
                        // Without a desktop start segment, the wallpaper keeps its current
                        // segment. Only the group exits, with its end animation if it is visible,
                        // before the hints are selected.
                        if (animator?.isRunning == true) {
                            animator?.pause()
                        }
                        binding.lockScreenLayout.isSelected = false
                        binding.chargingAnimation.isSelected = false
                        binding.chargingAnimation.removeAllAnimatorListeners()
                        if (binding.mAnimGroup.isVisible()) {
                            groupRef?.get()?.playEndAnimation(true) {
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

                // Step 3 is the charging scene. Clearing the listeners before adding one stops
                // repeated visits from stacking end callbacks. When the intro ends, the group is
                // revealed and its animations are started.
                3 -> {
                    animating = false
                    groupRef?.get()?.cancelEndAnimation()
                    binding.chargingAnimation.pauseAnimation()
                    binding.chargingAnimation.progress = 0f
                    binding.chargingAnimation.removeAllAnimatorListeners()
                    binding.chargingAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            AnimGroupLaunchAction(this@ChargingWallpaperPreviewActivity)()
                            groupRef?.get()?.startAnimations(true)
                        }
                    })
                    binding.chargingAnimation.playAnimation()
                }

                // Step 4 demonstrates the slide gesture. The group is reset and hidden, and the
                // hints are selected and played. Clearing the update listeners first keeps just
                // one frame watcher on lockAnimation.
                4 -> {
                    groupRef?.get()?.cancelEndAnimation()
                    groupRef?.get()?.resetAnimations()
                    binding.mAnimGroup.gone()
                    binding.chargingAnimation.isSelected = false
                    binding.lockScreenLayout.isSelected = false
                    binding.chargingAnimation.removeAllAnimatorListeners()
                    binding.unlockAnimation.isSelected = true
                    binding.lockAnimation.isSelected = true
                    binding.lockAnimation.removeAllUpdateListeners()
                    // the gesture hint triggers a slide at fixed frames
                    binding.lockAnimation.addAnimatorUpdateListener {
                        when (binding.lockAnimation.frame) {
                            // For interactiveType 2 the offset image steps one way, and for type 1
                            // the left slide segment plays. Frame 102 then goes the other way. A
                            // null bean or any other type does nothing.
                            4, 53 -> {
                                if (bean?.wallpaperConfig?.interactiveType == 2) {
                                    binding.mBackgroundOffsetIv.stepSlide(false)
                                } else if (bean?.wallpaperConfig?.interactiveType == 1) {
                                    playSlide(true, bean)
                                }
                            }

                            102 -> {
                                if (bean?.wallpaperConfig?.interactiveType == 2) {
                                    binding.mBackgroundOffsetIv.stepSlide(true)
                                } else if (bean?.wallpaperConfig?.interactiveType == 1) {
                                    playSlide(false, bean)
                                }
                            }
                        }
                    }
                    binding.unlockAnimation.playAnimation()
                    binding.lockAnimation.playAnimation()
                }
            }

        }
        // The clock receiver and the first text refresh happen only when lock-cycle segments
        // exist, the same condition that adds step 1.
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

    /**
     * ACTION_TIME_TICK is delivered only to receivers registered at runtime, so this registration
     * is required for the clock to advance.
     */
    private fun registerTimeReceiver() {
        timeTickReceiver = TimeTickReceiver()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)       // 每分钟一次
            addAction(Intent.ACTION_TIME_CHANGED)    // 系统时间被手动改
            addAction(Intent.ACTION_TIMEZONE_CHANGED)// 时区变化
        }
        registerReceiver(timeTickReceiver, filter)
    }

    /**
     * A fling that ends more than 50 px left of where it started calls refresh(false, false). One
     * that ends more than 50 px to the right calls switchLeft. For example, 400→300 gives dx = 100
     * and a refresh. Any nonzero horizontal velocity is enough.
     */
    private fun setupGestureAndClicks() {
        gestureDetector = GestureDetector(
            this,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    val dx = e1!!.x - e2.x
                    val dxRight = -dx
                    Logger.log("onTouch --> $velocityX")
                    if (dx > 50f && abs(velocityX) > 0.0f) {
                        binding.mProgressLayout.refresh(false, false)
                    } else if (dxRight > 50f && abs(velocityX) > 0f) {
                        binding.mProgressLayout.switchLeft()
                    }
                    return false
                }

                // A confirmed single tap calls refresh(false, true).
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // 1秒内的重复点击被忽略
                    val currentTime = System.currentTimeMillis()
                    // The last tap time is kept in a view tag on the divider, not in a field.
                    if (currentTime - getLastClickTime() > 1000) {
                        setLastClickTime(currentTime)
                        binding.mProgressLayout.refresh(false, true)
                    }
                    return false
                }
            })

        with(binding) {
            // Taps within 1000 ms are dropped; a locked, paid wallpaper goes to the unlock dialog.
            setButton.setOnClickListener(DebouncedClickListener(setButton, 1000L, this@ChargingWallpaperPreviewActivity))
            // Closing only finishes the activity; the release of the Lottie resources happens in
            // the finish override.
            mCloseIv.setOnClickListener(::onCloseClick)
            // Each tap flips the button's selected state: selected hides the overlays and
            // unselected shows them again.
            shareButton.setOnClickListener(::onToggleClick)
            mSettingIv.setOnClickListener(::onSettingsClick)
            // All touches on the divider go through onTouchForward to the gesture detector.
            divider.setOnTouchListener(::onTouchForward)
            noAdTab.root.setOnClickListener(::onVipClick)

        }
    }

    /**
     * A missing tag, or one that is not a Long, reads as 0, so the first tap always passes, since
     * the current time minus 0 is greater than 1000.
     */
    private fun getLastClickTime(): Long {
        return binding.divider.getTag(1766613352) as? Long ?: 0L
    }

    private fun setLastClickTime(time: Long) {
        binding.divider.setTag(1766613352, time)
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun onToggleClick(v: View) {
        v.isSelected = !v.isSelected
        toggleOverlays(v.isSelected)
    }

    private fun onSettingsClick(v: View) {
        Intent(this, SettingActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }.let { startActivity(it) }
    }

    /**
     * performClick runs for every event, including each move. The detector's result is returned,
     * so the view's own touch handling still runs whenever the detector does not consume the
     * event.
     */
    private fun onTouchForward(view: View, event: MotionEvent): Boolean {
        view.performClick()
        return gestureDetector.onTouchEvent(event)
    }

    private fun onVipClick(v: View) {
        Intent(this, VipDialogActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }.let { startActivity(it) }
    }

    /**
     * Resources are released right after finish, while the views still exist. The group gets its
     * 800 ms reset, and the composition's bitmaps are recycled before the Lottie view is stopped
     * and its composition is cleared.
     */
    override fun finish() {
        super.finish()
        if (!isDestroyed) {
            groupRef?.get()?.resetAnimations(800L)
            recycleBitmaps(binding.mWallpaperLottieView.composition?.images)
            binding.mWallpaperLottieView.cancelAnimation()
            binding.mWallpaperLottieView.clearLottieComposition()
        }
    }

    private fun recycleBitmaps(map: Map<String, LottieImageAsset>?) {
        map?.values?.forEach { it.bitmap?.recycle() }
    }

    /**
     * Clearing the weak reference turns later group calls into no-ops. The receiver is
     * unregistered only if one was registered.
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


    /**
     * A finishing activity has already reset the group in finish, so the pause is sent only while
     * the activity stays alive.
     */
    override fun onPause() {
        super.onPause()
        if (!isFinishing) {
            groupRef?.get()?.onHostPause()
        }
    }

    override fun onResume() {
        super.onResume()
        groupRef?.get()?.onHostResume()
    }

    /**
     * Applying requires the floating-window permission, and without it the permission dialog
     * opens. With a live WallpaperAnimService already running, a confirmation sends update
     * broadcast 4 instead of reopening the picker. Otherwise SetWallpaperDialog opens the system
     * picker through resultLauncher, and the result arrives in onSetResult.
     */
    internal fun setWallpaper(showUnlockToast: Boolean = false) {
        if (PermissionHelper.hasFloatingPermission(this)) {
            if (showUnlockToast) {
                ToastUtils.show(getString(2131951789))
            }
            if (LiveWallpaperHelper.isServiceRunning(this, WallpaperAnimService::class.java)) {
                ConfirmDialog(
                    this,
                    getString(R.string.wallpaper_change_tip),
                    "",
                    getString(2131951808),
                    getString(2131951804),
                    true
                ).apply {
                    setOnConfirmListener {
                        saveWallpaperInfo()
                        WallpaperServiceHelper.sendUpdateBroadcast(4)
                        onWallpaperSet()
                        showSuccessDialog()
                    }
                }.show()
            } else {
                SetWallpaperDialog(this).apply {
                    // The info is saved before the picker opens, and it is saved again in
                    // onSetResult when the picker succeeds. A launch that throws shows the
                    // not-supported toast instead.
                    setOnConfirm {
                        saveWallpaperInfo()
                        try {
                            LiveWallpaperHelper.launchLiveWallpaper(
                                resultLauncher,
                                this@ChargingWallpaperPreviewActivity,
                                WallpaperAnimService::class.java
                            )
                        } catch (e: Exception) {
                            ToastUtils.show(getString(R.string.charging_wallpaper_no_support))
                        }
                    }
                }.show()
            }
        } else {
            if (showUnlockToast) {
                ToastUtils.show(getString(2131951790))
            }
            PermissionDialog.newInstance().showSafely(supportFragmentManager, "permission")
        }
    }

    /**
     * After an unlock the bean of this screen is unlocked too, so the Set button drops its lock.
     */
    internal fun markUnlocked() {
        info?.isUnlock = true
    }

    /**
     * Redraws the button icon for the new state, then goes straight on to applying the wallpaper.
     */
    internal fun updateUnlockState(unlocked: Boolean) {
        setUpBtn()
        setWallpaper(showUnlockToast = unlocked)
    }

    /**
     * Both paths post updateSetupWallpaper. The only difference is the detail request, which is
     * made only for VIP users or price 0 when the bean is not yet unlocked. A null info counts as
     * priced because null != 0.
     */
    private fun onWallpaperSet() {
        if (!VipManager.isVip() && info?.price != 0) {
            SetupWallpaperBus.getSharedViewModel().updateSetupWallpaper.postValue(Unit)
            return
        }
        if (info?.isUnlock != true) info?.superWallId?.let { mViewModel.requestDetail(it) }
        SetupWallpaperBus.getSharedViewModel().updateSetupWallpaper.postValue(Unit)
    }


    /**
     * Hiding fades each overlay to alpha 0 over 500 ms and sets it gone when the fade ends.
     * Showing makes the views visible and fades them back with no end action. The no-ad tab is
     * touched only for non-VIP users, whose tab onPostInit keeps visible.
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
            if (!VipManager.isVip()) {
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
            // setListener(null) replaces the gone() end listener from a fade-out, so the fade-in
            // does not end by hiding the view.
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

            if (!VipManager.isVip()) {
                binding.mNoAdFl.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(null)
                binding.mNoAdFl.visible()
            }
        }
    }

    /**
     * Receives the system picker's result. On success it runs the same save, broadcast, notify and
     * success-dialog steps as the running-service confirmation.
     */
    private fun onSetResult(result: ActivityResult) {
        LiveWallpaperHelper.handleWallpaperResult(
            this@ChargingWallpaperPreviewActivity,
            WallpaperAnimService::class.java,
            result,
            {
                saveWallpaperInfo()
                WallpaperServiceHelper.sendUpdateBroadcast(4)
                onWallpaperSet()
                showSuccessDialog()
            }
        )
    }

    private fun saveWallpaperInfo() {
        info?.let { WallpaperStore.saveCurrentWallpaper(it) }
    }

    /**
     * The detail request is sent before the dialog opens. Confirming shows an ad to non-VIP users
     * and then finishes the screen.
     */
    private fun showSuccessDialog() {
        info?.superWallId?.let { mViewModel.requestSuperDetail(it) }
        val message = getString(R.string.wallpaper_set_success)
        SuccessDialog.newInstance(message, "").apply {
            setConfirmAction {
                if (!VipManager.isVip()) {
                    AdManager.getInstance().show(this@ChargingWallpaperPreviewActivity)
                }
                // An ad shown over the preview is closed first.
                FinishWhenResumedAction(this@ChargingWallpaperPreviewActivity)()
            }
        }.show(supportFragmentManager, "success")
    }

    /**
     * launchWhenResumed waits until the activity is resumed again, for example after an activity
     * shown on top has closed. The isFinishing check avoids a second finish.
     */
    internal class FinishWhenResumedAction(private val activity: ChargingWallpaperPreviewActivity) : () -> Unit {
        override fun invoke() {
            activity.lifecycleScope.launchWhenResumed {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
        }
    }

    /**
     * The lock icon shows unless the bean is unlocked, the user is VIP or the price is 0. For
     * example, a non-VIP user with price 0 sees the plain set icon.
     */
    private fun setUpBtn() {
        val setButton = binding.setButton
        val icon = when {
            info?.isUnlock == true -> R.drawable.ic_preview_btn_set
            VipManager.isVip() -> R.drawable.ic_preview_btn_set
            info?.price == 0 -> R.drawable.ic_preview_btn_set
            else -> R.drawable.ic_preview_btn_set_lock
        }
        setButton.setImageResource(icon)
        setButton.visibility = View.VISIBLE
    }

    /**
     * Returns true only when both start and end frames exist. It sets up a one-shot run and does
     * not start it; the caller does. When the run ends, its listener removes itself and hands off
     * to playDeskCycle.
     */
    private fun playDeskStartSegment(bean: AnimationJsonConfig?): Boolean {
        val startFrame = bean?.wallpaperConfig?.deskStartSegments?.start
        val endFrame = bean?.wallpaperConfig?.deskStartSegments?.end
        return if (startFrame != null && endFrame != null) {
            binding.mWallpaperLottieView.pauseAnimation()
            binding.mWallpaperLottieView.repeatCount = 0
            binding.mWallpaperLottieView.setMinAndMaxFrame(startFrame, endFrame)
            binding.mWallpaperLottieView.removeAllAnimatorListeners()
            binding.mWallpaperLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.mWallpaperLottieView.removeAllAnimatorListeners()
                    playDeskCycle(bean)
                }
            })
            return true
        } else {
            false
        }
    }

    /**
     * The looping desktop scene. The lock cycle, the desktop start segment and the slides all end
     * up here when their own segments are missing or have finished.
     */
    private fun playDeskCycle(bean: AnimationJsonConfig?) {
        val startFrame = bean?.wallpaperConfig?.deskCycleSegments?.start
        val endFrame = bean?.wallpaperConfig?.deskCycleSegments?.end
        if (startFrame != null && endFrame != null) {
            binding.mWallpaperLottieView.pauseAnimation()
            binding.mWallpaperLottieView.repeatCount = LottieDrawable.INFINITE
            binding.mWallpaperLottieView.setMinAndMaxFrame(startFrame, endFrame)
            binding.mWallpaperLottieView.removeAllAnimatorListeners()
            binding.mWallpaperLottieView.playAnimation()
        } else {
            // 如果没有定义周期段，默认播放整个动画
            binding.mWallpaperLottieView.pauseAnimation()
            binding.mWallpaperLottieView.repeatCount = LottieDrawable.INFINITE
            // Without a composition, both bounds fall back to 0.
            binding.mWallpaperLottieView.setMinAndMaxFrame(
                binding.mWallpaperLottieView.composition?.startFrame?.toInt() ?: 0,
                binding.mWallpaperLottieView.composition?.endFrame?.toInt() ?: 0
            )
            binding.mWallpaperLottieView.removeAllAnimatorListeners()
            binding.mWallpaperLottieView.playAnimation()
        }
    }

    /**
     * A config without lock-cycle frames falls back to the desktop loop, so step 1 still animates.
     */
    private fun playLockCycle(bean: AnimationJsonConfig?) {
        val startFrame = bean?.wallpaperConfig?.lockCycleSegments?.start
        val endFrame = bean?.wallpaperConfig?.lockCycleSegments?.end
        if (startFrame != null && endFrame != null) {
            binding.mWallpaperLottieView.pauseAnimation()
            binding.mWallpaperLottieView.repeatCount = LottieDrawable.INFINITE
            binding.mWallpaperLottieView.setMinAndMaxFrame(startFrame, endFrame)
            binding.mWallpaperLottieView.removeAllAnimatorListeners()
            binding.mWallpaperLottieView.playAnimation()
        } else {
            playDeskCycle(bean)
        }
    }

    /**
     * Plays the lock start once and then loops the lock cycle. With no start frames it goes
     * straight to the cycle.
     */
    private fun playLockStart(bean: AnimationJsonConfig?) {
        val startFrame = bean?.wallpaperConfig?.lockStartSegments?.start
        val endFrame = bean?.wallpaperConfig?.lockStartSegments?.end
        if (startFrame != null && endFrame != null) {
            binding.mWallpaperLottieView.pauseAnimation()
            binding.mWallpaperLottieView.repeatCount = 0
            binding.mWallpaperLottieView.setMinAndMaxFrame(startFrame, endFrame)
            binding.mWallpaperLottieView.removeAllAnimatorListeners()
            binding.mWallpaperLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.mWallpaperLottieView.removeAllAnimatorListeners()
                    playLockCycle(bean)
                }
            })
            binding.mWallpaperLottieView.playAnimation()
        } else {
            playLockCycle(bean)
        }
    }


    /**
     * Plays the left or right slide segment once and then returns to the desktop loop. If either
     * frame is missing, nothing changes and the wallpaper keeps its current play state.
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
            binding.mWallpaperLottieView.pauseAnimation()
            binding.mWallpaperLottieView.repeatCount = 0
            binding.mWallpaperLottieView.setMinAndMaxFrame(startFrame, endFrame)
            binding.mWallpaperLottieView.removeAllAnimatorListeners()
            // This end listener does not need to remove itself, because playDeskCycle clears every
            // animator listener before it loops.
            binding.mWallpaperLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    playDeskCycle(bean)
                }
            })
            binding.mWallpaperLottieView.playAnimation()
        }
    }


    /**
     * Offers an update only when a version is stored and the bean's version is newer. Stored 3 and
     * bean 5 shows the dialog. A null info compares 0 > 3 and returns.
     */
    private fun checkWallpaperUpdate() {
        val superId = info?.superWallId.orEmpty()
        val savedVersion = WallpaperStore.getWallpaperVersion(superId)
        if (savedVersion == -1) return //没有已保存的版本

        if ((info?.version ?: 0) > savedVersion) {
            val chargingWallpaperInfoBean = info ?: return
            UpdateChargingWallpaperDialog.newInstance(
                chargingWallpaperInfoBean,
                true
            ).also { dialog ->
                dialog.setConfirmListener {
                    val newSuperId = info?.superWallId.orEmpty()
                    val newPath = WallpaperStore.getWallpaperPath(newSuperId)
                    // Confirming hides the preview steps and turns off divider gestures, then
                    // reloads the background and the Lottie from the new path. The group is reset
                    // and reloaded in place. The divider flags come back when the reloaded
                    // Lottie's callback in loadWallpaperConfig runs.
                    binding.mProgressLayout.gone()
                    binding.divider.isLongClickable = false
                    binding.divider.isClickable = false
                    loadWallpaperConfig(newPath)
                    groupRef?.get()?.let {
                        it.resetAnimations(800, true)
                        it.loadAnimation(
                            newPath,
                            false,
                            BatteryHelper.getBatteryLevel(this@ChargingWallpaperPreviewActivity),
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

// The names this screen reads its views by, on the fields of its binding.
private val ActivityChargingWallpaperPreviewBinding.mBackgroundIv get() = wallpaperImage
private val ActivityChargingWallpaperPreviewBinding.mBackgroundOffsetIv get() = offsetWallpaper
private val ActivityChargingWallpaperPreviewBinding.mAnimGroup get() = previewContainer
private val ActivityChargingWallpaperPreviewBinding.mProgressLayout get() = previewProgress
private val ActivityChargingWallpaperPreviewBinding.mDownloadProgress get() = progressBar
private val ActivityChargingWallpaperPreviewBinding.mCloseIv get() = closeButton
private val ActivityChargingWallpaperPreviewBinding.mBottomLl get() = bottomBar
/**
 * The no-ad tab's root, the same view that setupGestureAndClicks wires to the VIP screen.
 */
private val ActivityChargingWallpaperPreviewBinding.mNoAdFl get() = noAdTab.root
/**
 * Named downloadButton in the binding, but here it opens the settings screen.
 */
private val ActivityChargingWallpaperPreviewBinding.mSettingIv get() = downloadButton
private val ActivityChargingWallpaperPreviewBinding.mLauncherIconFl get() = batteryLayout
/**
 * Selected while the lock-screen scene is shown and cleared by the other scenes.
 */
private val ActivityChargingWallpaperPreviewBinding.lockScreenLayout get() = applyLayout
/**
 * The same infoLayout that hosts BannerView, so the banner callbacks and ShowBannerAction toggle
 * one view.
 */
private val ActivityChargingWallpaperPreviewBinding.mBannerView get() = infoLayout
private val ActivityChargingWallpaperPreviewBinding.mSmallBannerContainer get() = adContainer

/**
 * The same tag both marks the created view and finds it again on later accesses.
 */
private const val WALLPAPER_LOTTIE_TAG = "mWallpaperLottieView"

/**
 * The wallpaper's own Lottie view, which the binding has no field for: made on first use and laid
 * just above the background images.
 */
private val ActivityChargingWallpaperPreviewBinding.mWallpaperLottieView: MyLottieAnimationView
    get() = root.findViewWithTag(WALLPAPER_LOTTIE_TAG)
        ?: MyLottieAnimationView(root.context).also {
            // Each access searches the view tree by tag, and only the first access creates the
            // view.
            it.tag = WALLPAPER_LOTTIE_TAG
            val parent = offsetWallpaper.parent as ViewGroup
            // The parent comes from offsetWallpaper, so its index is at least 0. With
            // offsetWallpaper at 1 and wallpaperImage at 0, the new view goes in at 2 and draws
            // above both.
            val index = maxOf(parent.indexOfChild(offsetWallpaper), parent.indexOfChild(wallpaperImage)) + 1
            parent.addView(it, index, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

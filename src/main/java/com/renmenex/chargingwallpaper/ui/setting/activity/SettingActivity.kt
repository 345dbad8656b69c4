/*
 * Settings screen that loads the stored animation config, shows it, and writes each change back to
 * WallpaperStore through popup lists and switches. The sound, battery-whitelist and
 * floating-permission switches are kept in line with the real permission state: their listeners
 * revert impossible toggles, and onResume re-reads the permissions after a delay. The reset button
 * runs a background thread that clears the wallpaper and polls for the wallpaper process to exit,
 * then relaunches the live-wallpaper picker through resultLauncher. The launcher's success
 * callback notifies the shared bus and shows a success dialog. The extension properties at the end
 * give the binding's views the names used throughout.
 */
package com.renmenex.chargingwallpaper.ui.setting.activity

import android.app.ActivityManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.base.bean.animation.AnimationConfigBean
import com.renmenex.chargingwallpaper.databinding.ActivitySettingBinding
import com.renmenex.chargingwallpaper.service.BaseWallpaperService
import com.renmenex.chargingwallpaper.service.WallpaperAnimService
import com.renmenex.chargingwallpaper.ui.common.dialog.SuccessDialog
import com.renmenex.chargingwallpaper.widget.popup.PopListWindow
import android.app.WallpaperManager
import com.renmenex.chargingwallpaper.widget.switchbutton.setCheckedNoPost
import unnamed.ViewBindingDelegate
import unnamed.AdManager
import unnamed.BubbleConfig
import unnamed.BubblePopup
import unnamed.LiveWallpaperHelper
import unnamed.PermissionHelper
import unnamed.VipManager
import unnamed.DensityUtils
import unnamed.gone
import unnamed.Logger
import unnamed.openFeedback
import unnamed.setViewOnClickListener
import unnamed.ToastUtils
import unnamed.sp2px
import unnamed.visible
import unnamed.WallpaperStore
import unnamed.SetupWallpaperBus

/**
 * 设置界面Activity
 *
 * 提供应用设置的管理功能，包括：
 * 1. 充电动画播放时长设置
 * 2. 点击动画完成方式设置
 * 3. 充电音效开关设置
 * 4. 电池优化白名单设置
 * 5. 悬浮权限设置
 * 6. 重置充电壁纸服务
 */
class SettingActivity : BaseActivity() {

    // 视图绑定
    private val binding by ViewBindingDelegate(ActivitySettingBinding::class.java, this)

    // 动画播放时长选项弹窗
    private var animPlayPopup: PopListWindow? = null

    // 动画完成方式选项弹窗
    private var animTapPopup: PopListWindow? = null

    // 存储动画配置信息
    private var animationConfig: AnimationConfigBean? = null

    // 为true时播放时长只提供单一选项
    private var playingFlag: Boolean = false

    // 壁纸选择结果回调
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // updateSetupWallpaper and the success dialog run only in the success callback passed
            // to handleWallpaperResult.
            LiveWallpaperHelper.handleWallpaperResult(this, WallpaperAnimService::class.java, it, {
                // Posts the refresh signal to the shared bus before the dialog opens, so observers
                // elsewhere learn of the new wallpaper even if the dialog is never confirmed.
                updateSetupWallpaper()
                showSuccessDialog()
            })
        }

    /**
     * Order matters: initAnimConfig sets switchSound.isChecked before initListeners attaches the
     * sound listener. That programmatic assignment therefore does not fire a save back to
     * WallpaperStore.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        // 初始化电池白名单
        initBatteryWhiteList()

        // 初始化动画配置
        initAnimConfig()

        // 初始化监听器
        initListeners()
    }

    /**
     * 初始化电池白名单设置
     * 根据系统版本显示或隐藏相关选项
     */
    private fun initBatteryWhiteList() {
        // VERSION_CODES.M is API 23. Below it the battery-optimization row stays hidden, and
        // initListeners and onResume skip that switch too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0及以上版本，显示电池优化相关选项
            binding.mBatteryWhiteListLl.visible()
        } else {
            // Android 6.0以下版本，隐藏电池优化相关选项
            binding.mBatteryWhiteListLl.gone()
        }
    }

    /**
     * 初始化监听器
     * 设置各种UI控件的事件监听
     */
    private fun initListeners() {
        // Runs inside with(binding) so the aliased view names declared at the bottom of the file
        // resolve as plain identifiers.
        with(binding) {
            // 重新设置壁纸按钮点击事件
            tvPreview.setViewOnClickListener(1000L) {
                // Resetting only makes sense while the animation service is running; otherwise the
                // user just gets a toast and nothing is cleared.
                if (LiveWallpaperHelper.isServiceRunning(this@SettingActivity, WallpaperAnimService::class.java)) {
                    // 显示加载动画
                    mLottieLoadingView.visible()
                    // A worker thread is used because clear() and the sleep-based polling loop
                    // below would block the UI thread for up to about eight seconds.
                    Thread {
                        var error:Throwable? = null
                        try {
                            val wallpaperManager =
                                WallpaperManager.getInstance(this@SettingActivity)
                            // Resets the system wallpaper; the loop below then waits until no
                            // process whose name matches the service name is left.
                            wallpaperManager.clear()
                            // 80 tries of 100 ms each give about 8 s. If the process is still
                            // alive after that, the loop just ends, error stays null and the
                            // service is relaunched anyway.
                            var retryNum = 0
                            // 等待壁纸服务进程退出，最多约8秒
                            while (isServiceRunning() && retryNum < 80) {
                                Logger.log("retryNum --> $retryNum")
                                retryNum++
                                Thread.sleep(100)
                            }
                        } catch (e: Throwable) {
                            // Any Throwable lands here, including an interrupt during sleep, and
                            // leads to the branch that only hides the loading view without
                            // relaunching.
                            error = e
                        }
                        // Both branches hop back with runOnUiThread because views and the activity
                        // result launcher must be touched on the main thread.
                        if (error == null) {
                            runOnUiThread {
                                mLottieLoadingView.gone()
                                startWallpaperService(WallpaperAnimService::class.java)
                            }
                        } else {
                            runOnUiThread {
                                mLottieLoadingView.gone()
                            }
                        }
                    }.start()
                } else {
                    ToastUtils.show(getString(R.string.setting_service_un_running))
                }
            }

            // 返回按钮点击事件
            ivBack.setOnClickListener { finish() }

            // 动画播放时长选择事件
            mAnimPlayOptionTv.setOnClickListener {
                // A new popup is built and shown on each click. The arrow flips up only if it
                // actually opened, and its dismiss listener flips it back down.
                showAnimPlayOptions()
                if (animPlayPopup?.isShowing == true) {
                    setDrawableRight(R.drawable.icon_pop_up, mAnimPlayOptionTv)
                }
            }

            // 动画完成方式选择事件
            mAnimTapOptionTv.setOnClickListener {
                showAnimTapOptions()
                if (animTapPopup?.isShowing == true) {
                    setDrawableRight(R.drawable.icon_pop_up, mAnimTapOptionTv)
                }
            }

            // 充电音效开关监听
            switchSound.setOnCheckedChangeListener { _, isChecked ->
                val animCfg = WallpaperStore.getAnimationConfig()
                // Reads a fresh copy from the store rather than the cached animationConfig, so the
                // other fields saved by the popups are not overwritten with stale values.
                animCfg.sound = isChecked
                WallpaperStore.saveAnimationConfig(animCfg)
            }

            // 帮助按钮点击事件
            ivHelp.setOnClickListener {
                // 创建气泡提示
                val bubble = BubbleConfig.Builder()
                    .setText(getString(R.string.setting_help_tip))
                    .setTextSize(sp2px(11f))
                    .setTextColor(Color.WHITE)
                    .setPadding(DensityUtils.dp2px(18f), DensityUtils.dp2px(18f), DensityUtils.dp2px(18f), DensityUtils.dp2px(18f))
                    .setBackgroundColor(ContextCompat.getColor(this@SettingActivity, R.color.colorPrimary))
                    .setCornerRadius(DensityUtils.dp2px(7f).toFloat())
                    .build()

                // 显示气泡提示
                BubblePopup.Builder(this@SettingActivity)
                    .setConfig(bubble)
                    .setAnchor(ivHelp)
                    .setOffset(DensityUtils.dp2px(20f), DensityUtils.dp2px(20f))
                    .setGravity(Gravity.TOP)
                    .build()?.show()
            }

            // 反馈按钮点击事件
            tvFeedback.setOnClickListener { openFeedback(this@SettingActivity) }

            // 电池优化开关监听
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Once the app is whitelisted this switch cannot be turned off here. Both branches
                // post setCheckedNoPost(true) so the state is corrected after the current callback
                // returns.
                switchBatteryOptimize.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        // 开启电池优化白名单
                        if (PermissionHelper.isIgnoringBatteryOptimizations()) {
                            buttonView.post { buttonView.setCheckedNoPost(true) }
                        } else {
                            // The switch is left as toggled for now. Its final state comes from
                            // refreshSwitch in onResume after the user returns from the system
                            // request.
                            PermissionHelper.requestIgnoreBatteryOptimizations()
                        }
                    } else {
                        // 已在白名单中时保持开启状态
                        if (PermissionHelper.isIgnoringBatteryOptimizations()) {
                            buttonView.post { buttonView.setCheckedNoPost(true) }
                        } else {
                            buttonView.post { buttonView.setCheckedNoPost(false) }
                        }
                    }
                }
            }

            // 悬浮权限开关监听
            switchFloating.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // 开启悬浮权限
                    if (PermissionHelper.hasFloatingPermission(this@SettingActivity)) {
                        // Permission already granted: keep the switch on and hide the error hint.
                        buttonView.post {
                            buttonView.setCheckedNoPost(true)
                            mFloatingError.gone()
                        }
                    } else {
                        // 请求悬浮权限
                        PermissionHelper.requestFloatingPermission(this@SettingActivity, {
                            // 权限已授予
                            buttonView.setCheckedNoPost(true)
                            // Granted callback: switch on and error hint hidden, matching the
                            // already-granted case above.
                            mFloatingError.gone()
                        }, {
                            // 权限被拒绝
                            buttonView.setCheckedNoPost(false)
                            // Denied callback: switch off and the error hint shown, the same state
                            // refreshFloatingSwitch sets when permission is missing.
                            mFloatingError.visible()
                        })
                    }
                } else {
                    // Turning the switch off cannot revoke a granted permission, so it is forced
                    // back on; without the permission it stays off and the error hint shows.
                    if (PermissionHelper.hasFloatingPermission(this@SettingActivity)) {
                        buttonView.post {
                            buttonView.setCheckedNoPost(true)
                            mFloatingError.gone()
                        }
                    } else {
                        // 关闭悬浮权限
                        buttonView.post {
                            buttonView.setCheckedNoPost(false)
                            mFloatingError.visible()
                        }
                    }
                }
            }
        }
    }

    /**
     * Any running app process whose name contains "chargingWallpaperService", ignoring case,
     * counts. The loop keeps scanning after a match, but the result is the same.
     */
    private fun isServiceRunning(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        var isRunning = false
        for (appProcessInfo in runningAppProcesses) {
            val processName = appProcessInfo.processName
            if (processName.contains("chargingWallpaperService", true)) {
                isRunning = true
            }
        }
        return isRunning
    }

    /**
     * 启动壁纸服务
     */
    private fun <T : BaseWallpaperService> startWallpaperService(service: Class<T>) {
        // If launching the live-wallpaper picker throws an Exception, the user sees a
        // not-supported toast instead of the activity crashing.
        try {
            // 启动动画壁纸服务
            LiveWallpaperHelper.launchLiveWallpaper(resultLauncher, this, service)
        } catch (e: Exception) {
            // 显示错误提示
            ToastUtils.show(getString(R.string.charging_wallpaper_no_support))
        }
    }

    /**
     * 更新动画配置信息
     */
    private fun initAnimConfig() {
        // animationConfig is a snapshot taken once here. It is read only by the two text helpers
        // and is not updated when the popups save new values.
        animationConfig = WallpaperStore.getAnimationConfig()
        animationConfig?.let { config ->
            // 设置充电音效开关状态
            binding.switchSound.isChecked = config.sound
            // 设置动画播放时长文本
            binding.mAnimPlayOptionTv.text = getAnimPlayOptionText()
            // 设置动画完成方式文本
            binding.mAnimTapOptionTv.text = getAnimTapOptionText()
        }
    }

    /**
     * 获取动画播放时长选项文本
     *
     * @return 动画播放时长文本
     */
    private fun getAnimPlayOptionText(): String {
        // 强制结束时返回对应选项
        val chargingWallpaperInfoBean = WallpaperStore.currentWallpaper()
        // A forced-end flag on the current wallpaper overrides the stored duration, so option8 is
        // shown whatever the duration is.
        if (chargingWallpaperInfoBean?.forcedEnd == true) {
            return getString(R.string.setting_anim_play_option8)
        } else {
            // 根据配置返回对应的时长文本
            return when (animationConfig?.duration) {
                5000L -> getString(R.string.setting_anim_play_option1)
                10000L -> getString(R.string.setting_anim_play_option2)
                15000L -> getString(R.string.setting_anim_play_option3)
                30000L -> getString(R.string.setting_anim_play_option4)
                60000L -> getString(R.string.setting_anim_play_option5)
                180000L -> getString(R.string.setting_anim_play_option6)
                else -> getString(R.string.setting_anim_play_option7)
            }
        }
    }

    /**
     * 获取动画完成方式选项文本
     *
     * @return 动画完成方式文本
     */
    private fun getAnimTapOptionText(): String {
        // finishType 0 shows option1. Any other value, including 1 or a null config, shows
        // option2.
        return when (animationConfig?.finishType) {
            0 -> getString(R.string.setting_anim_tap_option1)
            else -> getString(R.string.setting_anim_tap_option2)
        }
    }

    /**
     * 显示动画播放时长选项
     */
    private fun showAnimPlayOptions() {
        // When playingFlag is true the list holds only the option8 label; otherwise it holds the
        // full AnimPlayOptions array.
        val items = if (playingFlag) {
            arrayOf(
                getString(R.string.setting_anim_play_option8)
            )
        } else {
            resources.getStringArray(R.array.AnimPlayOptions)
        }

        // 创建弹窗
        animPlayPopup = PopListWindow(this)
            .setDimensions(binding.mAnimPlayOptionTv.width)
            .setItems(this, items)
            .setOnItemSelected { selectedText ->
                binding.mAnimPlayOptionTv.text = selectedText

                // 更新配置
                val animCfg = WallpaperStore.getAnimationConfig()
                // Reverse of getAnimPlayOptionText, matched on the displayed text, e.g. option4
                // stores 30000 and option7 stores -1. Text that matches none of option1–option7
                // falls back to 10000.
                animCfg.duration = when (selectedText) {
                    getString(R.string.setting_anim_play_option1) -> 5000L
                    getString(R.string.setting_anim_play_option2) -> 10000L
                    getString(R.string.setting_anim_play_option3) -> 15000L
                    getString(R.string.setting_anim_play_option4) -> 30000L
                    getString(R.string.setting_anim_play_option5) -> 60000L
                    getString(R.string.setting_anim_play_option6) -> 180000L
                    getString(R.string.setting_anim_play_option7) -> -1L
                    else -> 10000L
                }
                WallpaperStore.saveAnimationConfig(animCfg)
            }
        // Dismissal, by selection or by tapping outside, puts the down arrow back.
        animPlayPopup?.setOnDismissListener {
            // 弹窗关闭时恢复箭头图标
            resetPlayArrow()
        }

        // 显示弹窗
        animPlayPopup?.showBelow(binding.mAnimPlayOptionTv)
    }

    /**
     * 显示动画完成方式选项
     */
    private fun showAnimTapOptions() {
        val items = resources.getStringArray(R.array.AnimTapOptions)

        // 创建弹窗
        animTapPopup = PopListWindow(this)
            .setDimensions(binding.mAnimTapOptionTv.width)
            .setItems(this, items)
            .setOnItemSelected { selectedText ->
                binding.mAnimTapOptionTv.text = selectedText

                // 更新配置
                val animCfg = WallpaperStore.getAnimationConfig()
                // option1 stores 0 and option2 stores 1, which getAnimTapOptionText maps back to
                // the same labels. Unmatched text stores 0.
                animCfg.finishType = when (selectedText) {
                    getString(R.string.setting_anim_tap_option1) -> 0
                    getString(R.string.setting_anim_tap_option2) -> 1
                    else -> 0
                }
                WallpaperStore.saveAnimationConfig(animCfg)
            }
        animTapPopup?.setOnDismissListener {
            // 弹窗关闭时恢复箭头图标
            resetTapArrow()
        }

        // 显示弹窗
        animTapPopup?.showBelow(binding.mAnimTapOptionTv)
    }

    private fun updateSetupWallpaper() {
        // postValue hands the Unit signal to the LiveData, which delivers it to observers on the
        // main thread.
        SetupWallpaperBus.getSharedViewModel().updateSetupWallpaper.postValue(Unit)
    }

    /**
     * 显示成功对话框
     *
     * 当充电壁纸服务开启成功时显示此对话框
     */
    private fun showSuccessDialog() {
        val successDialog = SuccessDialog.newInstance(getString(R.string.wallpaper_set_success), "")
        successDialog.setConfirmAction {
            // The confirm action shows an ad only when the user is not a VIP; VIP users just close
            // the dialog.
            if (!VipManager.isVip()) {
                val adManager = AdManager.getInstance()
                adManager.show(this@SettingActivity)
            }
        }
        successDialog.show(supportFragmentManager, "success")
    }

    /**
     * reset 动画播放时长箭头状态
     */
    private fun resetPlayArrow() {
        setDrawableRight(R.drawable.icon_drop_down, binding.mAnimPlayOptionTv)
    }

    /**
     * reset 动画完成方式箭头状态
     */
    private fun resetTapArrow() {
        setDrawableRight(R.drawable.icon_drop_down, binding.mAnimTapOptionTv)
    }

    /**
     * Returning from the system permission screens lands here. The delayed checks, 800 ms for the
     * battery switch and 600 ms for the floating switch, re-read the real permission state.
     */
    override fun onResume() {
        super.onResume()
        // 在 onResume 中再次检查开关状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 延迟检查
            binding.mBatteryWhiteListLl.postDelayed({
                refreshSwitch()
            }, 800)
        }
        binding.switchFloating.postDelayed({
            refreshFloatingSwitch()
        }, 600)


    }

    private fun refreshSwitch() {
        val isIgnored = PermissionHelper.isIgnoringBatteryOptimizations()
        // Sets the switch directly from the system's whitelist answer, overriding whatever the
        // listener left behind.
        binding.switchBatteryOptimize.isChecked = isIgnored
    }

    private fun refreshFloatingSwitch() {
        // The switch and the error hint are set together, so the hint is visible exactly when the
        // permission is missing.
        val isGranted = PermissionHelper.hasFloatingPermission(this)
        binding.switchFloating.isChecked = isGranted
        binding.mFloatingError.visibility = if (isGranted) View.GONE else View.VISIBLE
    }

    // 设置TextView右侧图标
    private fun setDrawableRight(@DrawableRes resId: Int, view: TextView) {
        val drawable = ResourcesCompat.getDrawable(resources, resId, null)
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied
        // first. A null drawable removes the right icon.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        view.setCompoundDrawables(null, null, drawable, null)
    }
}

/** The binding's views under the names this screen reads them by. */
private val ActivitySettingBinding.ivBack get() = titleCircleLineImg
/**
 * Each alias is a getter on the binding, so it works only where a binding receiver is in scope, as
 * inside the with(binding) block or through binding.
 */
private val ActivitySettingBinding.ivHelp get() = btnShare
private val ActivitySettingBinding.mAnimPlayOptionTv get() = btnCustomBattery
private val ActivitySettingBinding.mAnimTapOptionTv get() = btnLockScreenSettings
private val ActivitySettingBinding.mBatteryWhiteListLl get() = btnPrivacy
private val ActivitySettingBinding.mFloatingError get() = screenLocked
private val ActivitySettingBinding.mLottieLoadingView get() = lottiePigFlyView
private val ActivitySettingBinding.switchBatteryOptimize get() = btnLockSwitch
private val ActivitySettingBinding.switchFloating get() = vipStatusSwitch
private val ActivitySettingBinding.switchSound get() = btnVibrateSwitch
private val ActivitySettingBinding.tvFeedback get() = contactUs
private val ActivitySettingBinding.tvPreview get() = btnRate

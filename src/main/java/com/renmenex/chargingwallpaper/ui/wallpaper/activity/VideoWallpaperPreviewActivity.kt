/*
 * Shows one wallpaper video, passed in the intent, as a muted full-screen loop, with a tools view
 * that can download it or set it as the live wallpaper. Setting it stores the path, sends an
 * update broadcast and calls the wallpaper setter. If the video service is already running, the
 * user only confirms. Otherwise the system live-wallpaper picker opens, and its result is handed
 * to LiveWallpaperHelper. Tapping the preview fades the tools and thumbnail in or out. Non-VIP
 * users are shown the VIP dialog after each success dialog is confirmed, and every few opens
 * counted by start.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperVideoInfo
import com.renmenex.chargingwallpaper.databinding.ActivityWallpaperVideoPreviewBinding
import com.renmenex.chargingwallpaper.service.WallpaperVideoService
import com.renmenex.chargingwallpaper.ui.common.dialog.SuccessDialog
import com.renmenex.chargingwallpaper.ui.wallpaper.helper.WallpaperServiceHelper
import unnamed.ConfirmDialog
import unnamed.LiveWallpaperHelper
import unnamed.Logger
import unnamed.ToastUtils
import unnamed.ViewBindingDelegate
import unnamed.ViewUtils
import unnamed.VipDialogManager
import unnamed.VipManager
import unnamed.WallpaperSetter
import unnamed.WallpaperStore
import unnamed.setViewOnClickListener
import unnamed.gone
import unnamed.invisible
import unnamed.visible

class VideoWallpaperPreviewActivity : BaseActivity() {
    private val binding by ViewBindingDelegate(ActivityWallpaperVideoPreviewBinding::class.java, this)

    /**
     * Assigned once in initViews; the player, the tools view and applyWallpaper all read it, so
     * reading it before initViews throws.
     */
    private lateinit var mWallpaperInfo: WallpaperVideoInfo

    override fun initViews(savedInstanceState: Bundle?) {
        // The !! makes a missing extra crash at launch; start puts the info under this same key.
        mWallpaperInfo = intent.getParcelableExtra("PARAM_WALLPAPER_INFO")!!

        setupVideoPlayer()
        setupWallpaperTools()
        bindClickListeners()
    }

    companion object {
        /**
         * When skipOpenCount is true, the open counter below is neither read nor changed. VIP users
         * never touch it either.
         */
        fun start(context: Context, info: WallpaperVideoInfo, skipOpenCount: Boolean=false) {
            val intent = Intent(context, VideoWallpaperPreviewActivity::class.java).apply {
                putExtra("PARAM_WALLPAPER_INFO", info)
            }
            // The preview is started before the counter logic, so it opens even when the VIP
            // dialog is shown over the caller.
            context.startActivity(intent)
            if(!skipOpenCount){
                if(!VipManager.isVip()){
                    val maxOpenNum=WallpaperStore.getMaxOpenNum()
                    var openNum=WallpaperStore.getOpenNum()
                    // Example with maxOpenNum 5: stored values 0 to 3 just increment; when 4 is
                    // stored, the next counted open shows the dialog and resets to 0, so every
                    // fifth open shows it. A maxOpenNum of 1 or less shows it on every open.
                    if(openNum>=maxOpenNum-1){
                        // This cast throws if the context passed to start is not an Activity, but
                        // only on opens where the dialog is due.
                        VipDialogManager.instance.showVipDialog(context as android.app.Activity)
                        openNum=0
                    }else{
                        openNum+=1
                    }
                    Logger.log("openNum --> ${openNum}")
                    WallpaperStore.setOpenNum(openNum)
                }
            }


        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires; the lambda given to the helper shows the success dialog.
     */
    private val liveWallpaperLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        LiveWallpaperHelper.handleWallpaperResult(this, WallpaperVideoService::class.java, it, {
            showSetSuccess()
        })
    }

    fun startLiveWallpaper(wallpaperPath: String) {
        if (LiveWallpaperHelper.isServiceRunning(this, WallpaperVideoService::class.java)) {
            // The service is already live, so no picker is launched; confirming applies the path
            // and shows success at once, and cancelling changes nothing.
            ConfirmDialog(
                this,
                getString(R.string.wallpaper_change_tip),
                "",
                getString(R.string.common_confirm),
                getString(R.string.dialog_confirm_cancel)
            ).apply {
                setOnConfirmListener {
                    applyWallpaper(wallpaperPath)
                    showSetSuccess()
                }
            }.show()
        } else {
            // The path is stored and sent before the picker opens, so it stays saved even if the
            // launch below fails.
            applyWallpaper(wallpaperPath)
            try {
                LiveWallpaperHelper.launchLiveWallpaper(
                    liveWallpaperLauncher,
                    this,
                    WallpaperVideoService::class.java
                )
            } catch (e: Exception) {
                // Any launch failure only shows a toast; the path saved by applyWallpaper is kept.
                ToastUtils.show(getString(R.string.wallpaper_live_wallpaper_error))
            }
        }
    }

    /**
     * Confirming only offers the VIP dialog to non-VIP users; the preview stays open.
     */
    fun showDownloadSuccess() {
        SuccessDialog.newInstance(
            getString(R.string.wallpaper_download_success), ""
        ).apply {
            setConfirmAction {
                if (VipManager.isVip().not()) {
                    VipDialogManager.instance.showVipDialog(this@VideoWallpaperPreviewActivity)
                }
            }
        }.show(supportFragmentManager, "success")
    }

    /**
     * Unlike showDownloadSuccess, confirming closes the preview before the VIP dialog is
     * requested.
     */
    fun showSetSuccess() {
        SuccessDialog.newInstance(
            getString(R.string.wallpaper_set_success), ""
        ).apply {
            setConfirmAction {
                finish()
                if (VipManager.isVip().not()) {
                    VipDialogManager.instance.showVipDialog(this@VideoWallpaperPreviewActivity)
                }
            }
        }.show(supportFragmentManager, "success")
    }

    /**
     * Hides the status and navigation bars so the video fills the screen.
     */
    override fun initImmersionBar() =
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()

    override fun onDestroy() {
        super.onDestroy()
    }

    fun setToolsHidden(hidden: Boolean) {
        if (hidden) {
            // Hide tools and close button with fade animation
            binding.previewLayout.wallpaperTools.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.previewLayout.wallpaperTools.gone()
                    }
                })

            binding.previewLayout.thumbnailImage.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.previewLayout.thumbnailImage.invisible()
                    }
                })
        } else {
            // Show tools and close button with fade animation
            binding.previewLayout.wallpaperTools.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(null)
            binding.previewLayout.wallpaperTools.visible()

            binding.previewLayout.thumbnailImage.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(null)
            binding.previewLayout.thumbnailImage.visible()
        }
    }

    private fun bindClickListeners() {
        binding.previewLayout.previewImage.setOnClickListener {
            // The selected flag holds the toggle: the first tap selects and hides the tools, the
            // next tap deselects and shows them.
            it.isSelected = !it.isSelected
            setToolsHidden(it.isSelected)
        }

        // Tapping the thumbnail closes the preview.
        binding.previewLayout.thumbnailImage.setViewOnClickListener(1000L) {
            finish()
        }
    }

    private fun setupWallpaperTools() {
        binding.previewLayout.wallpaperTools.setData(mWallpaperInfo)
        // The tools view supplies the path to apply; the download callback only shows a dialog.
        binding.previewLayout.wallpaperTools.setSetupWallpaper {
            startLiveWallpaper(it)
        }
        binding.previewLayout.wallpaperTools.setDownloadSuccess {
            showDownloadSuccess()
        }
    }

    private fun setupVideoPlayer() {
        // Both views observe the activity lifecycle, so they are told about its start, pause and
        // destroy events.
        lifecycle.addObserver(binding.previewLayout.wallpaperTools)
        lifecycle.addObserver(binding.videoPlayer)
        // The player's first state hides the loading spinner shown over the layout, as the still
        // preview does once its image loads. A value of -1 also shows a playback error.
        binding.videoPlayer.setReadAction {
            ViewUtils.hideLoading(binding.previewLayout.root)
            if (it == -1) {
                ToastUtils.show(getString(R.string.video_play_error))
            }
        }
        // A null videoPath is passed as an empty string. Playback is muted and repeats.
        binding.videoPlayer.playVideo(mWallpaperInfo.videoPath.orEmpty(), withAudio = false, repeat = true)
        // The spinner is shown after playback is requested; the read action set above hides it.
        ViewUtils.showLoading(binding.previewLayout.root)
    }

    private fun applyWallpaper(path: String) {
        // The path is cached before the broadcast is sent, and both happen before the setter call.
        WallpaperStore.saveCachePath(path)
        WallpaperServiceHelper.sendUpdateBroadcast(2)
        WallpaperSetter.setWallpaper(path, mWallpaperInfo.wallpaperType)
    }
}

/*
 * Shows one wallpaper full screen, from its cached file when it exists and otherwise from its hd
 * source, with tools to set or download it. The companion launch starts the screen and, for
 * non-VIP users, counts opens in WallpaperStore to show an ad every few opens. initViews reads the
 * WallpaperInfo extra first, because loading, the tools and the listeners all use it. Tapping the
 * image fades the controls out and back in, and a throttled tap on the thumbnail closes the
 * screen.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Checkable
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperInfo
import com.renmenex.chargingwallpaper.databinding.ActivityWallpaperPreviewBinding
import com.renmenex.chargingwallpaper.ui.common.dialog.SuccessDialog
import java.io.File
import unnamed.ViewBindingDelegate
import unnamed.AdManager
import unnamed.Logger
import unnamed.ViewUtils
import unnamed.WallpaperImageHelper
import unnamed.WallpaperStore
import unnamed.VipManager
import unnamed.gone
import unnamed.visible
import unnamed.invisible
import unnamed.lastClickTime
import unnamed.loadImage

class WallpaperPreviewActivity : BaseActivity() {

    companion object {
        /**
         * Worked example: if getMaxOpenNum() is 5, stored counts 0 to 3 are raised by one, and a
         * stored 4 resets to 0 and shows the ad, so an ad appears on every fifth counted open. The
         * context must be an Activity when the ad branch runs, or the cast fails.
         */
        fun launch(context: Context, info: WallpaperInfo, skipOpenCount:Boolean = false) {
            val intent = Intent(context, WallpaperPreviewActivity::class.java)
            // The key must match the one read in initViews.
            intent.putExtra("PARAM_WALLPAPER_INFO", info)
            context.startActivity(intent)
            // The activity is started before this check, so skipOpenCount and VIP only skip the ad
            // counter, never the launch itself.
            if (skipOpenCount || VipManager.isVip()){
                return
            }

            var openNum = WallpaperStore.getOpenNum()
            if (openNum >= WallpaperStore.getMaxOpenNum()-1){
                openNum = 0
                AdManager.getInstance().show(context as Activity)
            }else{
                openNum++
            }
            Logger.log("openNum --> $openNum")
            WallpaperStore.setOpenNum(openNum)
        }
    }

    private val binding by ViewBindingDelegate(ActivityWallpaperPreviewBinding::class.java, this)
    /**
     * Set in initViews; reading it earlier throws.
     */
    private lateinit var wallpaperInfo: WallpaperInfo

    override fun initViews(savedInstanceState: Bundle?) {
        // The extra must be a WallpaperInfo; a missing extra makes this cast throw.
        wallpaperInfo = intent.getParcelableExtra<Parcelable>("PARAM_WALLPAPER_INFO") as WallpaperInfo
        loadPreviewImage()
        setupWallpaperTools()
        bindListeners()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Fades both views over 500 ms. When hiding, the tools become GONE but the thumbnail only
     * INVISIBLE, so the thumbnail keeps its layout space. When showing, the listeners are cleared
     * so the hide callbacks do not attach to the fade-in, and the views are made visible at once
     * while alpha rises.
     */
    private fun setControlsHidden(hidden: Boolean) = with(binding) {
        if (hidden) {
            previewLayout.wallpaperTools.animate().alpha(0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.previewLayout.wallpaperTools.gone()
                }
            })
            previewLayout.thumbnailImage.animate().alpha(0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.previewLayout.thumbnailImage.invisible()
                }
            })
        } else {
            previewLayout.wallpaperTools.animate().alpha(1f).setDuration(500).setListener(null)
            previewLayout.wallpaperTools.visible()
            previewLayout.thumbnailImage.animate().alpha(1f).setDuration(500).setListener(null)
            previewLayout.thumbnailImage.visible()
        }
    }


    private fun bindListeners() = with(binding){
        previewLayout.previewImage.setOnClickListener {
            // isSelected holds the toggle state: the first tap selects the image and hides the
            // controls, and the next tap shows them again.
            it.isSelected = !it.isSelected
            setControlsHidden(it.isSelected)
        }
        previewLayout.thumbnailImage.setOnClickListener(ThrottledClickListener(previewLayout.thumbnailImage, 1000, this@WallpaperPreviewActivity))
    }

    /**
     * Finishes the activity on a click, at most once per intervalMillis, timed per view through
     * lastClickTime. Example with 1000: after a click accepted at 10000, a click at 10800 or 11000
     * is ignored because the gap must be strictly greater, and one at 11001 is accepted. Checkable
     * views skip the throttle.
     */
    class ThrottledClickListener(
        private val targetView: View,
        private val intervalMillis: Long,
        private val activity: WallpaperPreviewActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = targetView.lastClickTime

            if (currentTime - lastClickTime > intervalMillis || targetView is Checkable) {
                // Updated only on accepted clicks, so the interval counts from the last click that
                // took effect.
                targetView.lastClickTime = currentTime

                //执行实际的点击逻辑
                activity.finish()
            }
        }
    }

    /**
     * The tools call back with a file path to set as wallpaper, or when a download has finished.
     */
    private fun setupWallpaperTools() = with(binding){
        previewLayout.wallpaperTools.setData(wallpaperInfo)
        previewLayout.wallpaperTools.setSetupWallpaper { path ->
            setWallpaper(path)
        }
        previewLayout.wallpaperTools.setDownloadSuccess {
            showDownloadSuccess()
        }
    }

    private fun loadPreviewImage() = with(binding) {
        // The tools view then receives this activity's lifecycle events.
        lifecycle.addObserver(binding.previewLayout.wallpaperTools)
        // Falls back to the hd source when the id or cache path is missing, the file does not
        // exist, or the cached image fails to load.
        val path = wallpaperInfo.wallpaperId?.let { WallpaperStore.getCachePath(it) }
        if (path.isNullOrEmpty()) {
            loadHdPreview()
        } else {
            if (File(path).exists()) {
                ViewUtils.showLoading(binding.root)
                previewImage.loadImage(path) { success ->
                    if (!success) {
                        loadHdPreview()
                    } else{
                        ViewUtils.hideLoading(root)
                        // Measures the view again for the loaded image's size.
                        previewImage.requestLayout()
                    }
                }
            } else {
                loadHdPreview()
            }
        }
    }

    /**
     * The loading indicator is hidden whether or not the load succeeds.
     */
    private fun loadHdPreview() = with(binding) {
        ViewUtils.showLoading(root)
        // When hd is null there is nothing to load, and the loading indicator is hidden again.
        wallpaperInfo.hd?.let {
            previewImage.loadImage(it) { success ->
                if (success) {
                    previewImage.requestLayout()
                }
                ViewUtils.hideLoading(binding.root)
            }
        } ?: ViewUtils.hideLoading(root)
    }

    /**
     * Any exception is printed and dropped, so no success dialog appears and the screen stays
     * open.
     */
    private fun setWallpaper(path: String) = try {
        WallpaperImageHelper.process(path, 1)
        val wallpaperManager = WallpaperManager.getInstance(this)
        // Decodes the file at WallpaperStore.getWallPath(), not the path passed in; it relies
        // on process having written its result there first.
        wallpaperManager.setBitmap(BitmapFactory.decodeFile(WallpaperStore.getWallPath()))
        // Only reached when processing and setBitmap succeeded.
        showSetSuccess()
     } catch (e: Exception) {
        e.printStackTrace()
    }

    /**
     * Confirming shows an ad to non-VIP users; the preview stays open.
     */
    private fun showDownloadSuccess() {
        val dialog = SuccessDialog.newInstance(getString(R.string.wallpaper_download_success), "")
        dialog.setConfirmAction {
            if (!VipManager.isVip()) {
                AdManager.getInstance().show(this)
            }
        }
        dialog.show(supportFragmentManager, "success")
    }

    /**
     * Confirming closes the preview and then, for non-VIP users, shows an ad from this activity.
     */
    private fun showSetSuccess() {
        val dialog = SuccessDialog.newInstance(getString(R.string.wallpaper_set_success), "")
        dialog.setConfirmAction {
            finish()
            if (!VipManager.isVip()) {
                AdManager.getInstance().show(this)
            }
        }
        dialog.show(supportFragmentManager, "success")
    }


}

/*
 * Shows a dialog that offers to download or redownload one charging wallpaper, then shows its
 * progress and its success or failure. newInstance stores the bean and the preview and redownload
 * flags in the arguments, and lazy properties read them back. startDownload switches the views to
 * a progress state, calls WallpaperDownloadManager and posts the bean to the shared view model.
 * onViewReady observes that view model's progress, success and failure events, keeping only those
 * whose id matches this wallpaper's superWallId. The tvDesc button serves twice: its selected flag
 * decides whether a tap dismisses or starts the download again.
 */
package com.renmenex.chargingwallpaper.ui.common.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.dialog.BaseDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogUpdateChargingWallpaperBinding
import unnamed.SetupWallpaperBus
import unnamed.ViewBindingDelegate
import unnamed.WallpaperDownloadManager
import unnamed.gone
import unnamed.loadImage
import unnamed.ScreenInfo
import unnamed.visible

class UpdateChargingWallpaperDialog : BaseDialogFragment() {

    companion object {

        fun newInstance(
            info: ChargingWallpaperInfoBean,
            preview: Boolean = false,
            redownload: Boolean = false,
        ): UpdateChargingWallpaperDialog {

            val dialog = UpdateChargingWallpaperDialog()

            val arguments = Bundle()
            arguments.putParcelable("PARAM_INFO", info)
            arguments.putBoolean("PARAM_PREVIEW", preview)
            arguments.putBoolean("PARAM_REDOWNLOAD", redownload)
            dialog.arguments = arguments

            return dialog
        }
    }

    private val binding by ViewBindingDelegate(DialogUpdateChargingWallpaperBinding::class.java, this)

    /**
     * This is null when the arguments or the bean are missing; every use goes through a safe call,
     * so then no image is loaded and no download is requested.
     */
    private val info by lazy { arguments?.getParcelable<ChargingWallpaperInfoBean>("PARAM_INFO") }

    // 是否是预览模式
    private val preview by lazy { arguments?.getBoolean("PARAM_PREVIEW") }

    // 是否是重新下载模式
    private val redownload by lazy { arguments?.getBoolean("PARAM_REDOWNLOAD") }

    /**
     * This is invoked only when a download succeeds in preview mode, so it must be set before that
     * event arrives; if it is null, success only updates the views.
     */
    private var confirmListener: (() -> Unit)? = null

    override fun prepareContent() {

        requireDialog().setCanceledOnTouchOutside(false)

        requireDialog().window?.run {
            decorView?.setPadding(0, 0, 0, 0)
            // The width is three quarters of the screen, for example 1080 px gives 810 px, and the
            // height follows the content.
            setLayout((ScreenInfo.width() * 0.75).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.DialogAnimationZoom)
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        bindData()
        bindClicks()
    }

    override fun onViewReady() {
        val viewModel = SetupWallpaperBus.getSharedViewModel()
        // One event stream carries every wallpaper's progress, so each observer compares ids;
        // preview and redownload are nullable Booleans, so they are tested with == true and null
        // counts as false.
        viewModel.downLoadProgress.observe(viewLifecycleOwner, {
            if (it.id == info?.superWallId) binding.progressBar.progress = it.progress
        })
        viewModel.downLoadSuccess.observe(viewLifecycleOwner, {
            if (it == info?.superWallId) {
                binding.progressBar.gone()
                binding.tvTitle.text = getString(if (redownload == true) R.string.update_redownload_success else R.string.update_download_complete)
                binding.tvDesc.text = getString(R.string.update_set_wallpaper)
                // Selected marks tvDesc as the final "set wallpaper" action, so a tap in
                // bindClicks dismisses the dialog instead of downloading again.
                binding.tvDesc.isSelected = true
                binding.space.visible()
                binding.tvDesc.visible()
                binding.secondaryText.gone()
                if (preview == true) {
                    confirmListener?.invoke()
                }
            }
        })
        viewModel.downLoadFail.observe(viewLifecycleOwner, {
            if (it == info?.superWallId) {
                binding.progressBar.gone()
                binding.tvTitle.text = getString(if (redownload == true) R.string.update_redownload_fail else R.string.update_download_fail)
                binding.tvDesc.text = getString(R.string.update_button_retry)
                // When unselected, a tap on tvDesc calls startDownload again, which turns the same
                // button into a retry.
                binding.tvDesc.isSelected = false
                binding.space.gone()
                binding.tvDesc.visible()
                binding.secondaryText.visible()
            }
        })
    }

    fun bindClicks() {
        binding.tvDesc.setOnClickListener {
            // After success the flag is set and the tap dismisses; after a failure it is cleared
            // and the tap starts a new download.
            if (it.isSelected) dismiss() else startDownload()
        }
        binding.secondaryText.setOnClickListener {
            dismiss()
        }
        binding.closeImage.setOnClickListener {
            dismiss()
        }
    }

    fun bindData() {
        info?.previewImg?.let { binding.shapeImage.loadImage(it) }

        binding.tvTitle.text = getString(if (redownload == true) R.string.update_redownload_tip else R.string.update_download_tip)
        binding.tvDesc.text = getString(if (redownload == true) R.string.update_button_redownload else R.string.update_button_download)
    }

    fun setConfirmListener(listener: () -> Unit) {

        confirmListener = listener
    }

    /**
     * 手动开始下载
     */
    fun startDownload() {

        binding.tvTitle.text = getString(if (redownload == true) R.string.update_redownloading else R.string.update_downloading)
        binding.tvDesc.gone()
        binding.secondaryText.gone()
        binding.space.gone()
        binding.progressBar.visible()

        // The download is requested only when both address and superWallId are non-null; version
        // falls back to 1, and encryption is passed as true only when hasEncryption is exactly
        // true.
        info?.address?.let { address ->
            info?.superWallId?.let { superWallId ->
                WallpaperDownloadManager.downloadWallpaper(
                    address,
                    superWallId,
                    info?.version ?: 1,
                    false,
                    info?.hasEncryption == true
                )
            }
        }
        // 广播消息到界面数据
        SetupWallpaperBus.getSharedViewModel().startDownload.postValue(info)
    }
}

package com.renmenex.chargingwallpaper.ui.common.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.dialog.BaseDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogUpdateChargingWallpaperBinding
import unnamed.ChargingWallpaperViewModel
import unnamed.FragmentViewBindingDelegate
import unnamed.WallpaperDownloadManager
import unnamed.gone
import unnamed.hide
import unnamed.loadImage
import unnamed.screenWidth
import unnamed.show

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

    private val binding by FragmentViewBindingDelegate(DialogUpdateChargingWallpaperBinding::class.java, this)

    private val info by lazy { arguments?.getParcelable<ChargingWallpaperInfoBean>("PARAM_INFO") }

    // 是否是预览模式
    private val preview by lazy { arguments?.getBoolean("PARAM_PREVIEW") }

    // 是否是重新下载模式
    private val redownload by lazy { arguments?.getBoolean("PARAM_REDOWNLOAD") }

    private var confirmListener: (() -> Unit)? = null

    override fun setupWindow() {

        // Only the buttons or close icon end the dialog, so a tap outside cannot drop an
        // in-progress download view.
        requireDialog().setCanceledOnTouchOutside(false)

        requireDialog().window?.run {
            decorView?.setPadding(0, 0, 0, 0)
            // Width is three quarters of the screen, e.g. 1080 px wide gives 810 px.
            setLayout((screenWidth * 0.75).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.DialogAnimationZoom)
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        bindData()
        bindClicks()
    }

    override fun observeViewModel() {
        val viewModel = ChargingWallpaperViewModel.getInstance()
        // Progress updates are filtered by id so concurrent downloads of other wallpapers don't
        // move this bar.
        viewModel.downLoadProgress.observe(viewLifecycleOwner, {
            if (it.id == info?.superWallId) binding.mProgress.progress = it.progress
        })
        viewModel.downLoadSuccess.observe(viewLifecycleOwner, {
            // Download results are broadcast by a shared view model, so each event is matched
            // against this dialog's wallpaper id; a null info never matches a real id.
            if (it == info?.superWallId) {
                binding.mProgress.hide()
                // Preview and redownload are read as nullable booleans, so missing arguments count
                // as false.
                binding.titleText.text = getString(if (redownload == true) R.string.update_redownload_success else R.string.update_download_complete)
                binding.mUpdateActionTv.text = getString(R.string.update_set_wallpaper)
                // The selected state marks the button as "set wallpaper": a click then dismisses
                // instead of starting another download.
                binding.mUpdateActionTv.isSelected = true
                binding.mUpdateActionSpace.show()
                binding.mUpdateActionTv.show()
                binding.mUpdateLaterTv.gone()
                // In preview mode the confirm listener runs as soon as the download finishes,
                // without waiting for a click; in other modes it is never invoked here.
                if (preview == true) {
                    confirmListener?.invoke()
                }
            }
        })
        viewModel.downLoadFail.observe(viewLifecycleOwner, {
            if (it == info?.superWallId) {
                binding.mProgress.hide()
                binding.titleText.text = getString(if (redownload == true) R.string.update_redownload_fail else R.string.update_download_fail)
                binding.mUpdateActionTv.text = getString(R.string.update_button_retry)
                // Cleared selection makes the same button act as retry, restarting the download on
                // click.
                binding.mUpdateActionTv.isSelected = false
                binding.mUpdateActionSpace.gone()
                binding.mUpdateActionTv.show()
                binding.mUpdateLaterTv.show()
            }
        })
    }

    fun bindClicks() {
        binding.mUpdateActionTv.setOnClickListener {
            if (it.isSelected) dismiss() else startDownload()
        }
        binding.mUpdateLaterTv.setOnClickListener {
            dismiss()
        }
        binding.closeImage.setOnClickListener {
            dismiss()
        }
    }

    fun bindData() {
        info?.previewImg?.let { binding.mPreViewIv.loadImage(it) }

        binding.titleText.text = getString(if (redownload == true) R.string.update_redownload_tip else R.string.update_download_tip)
        binding.mUpdateActionTv.text = getString(if (redownload == true) R.string.update_button_redownload else R.string.update_button_download)
    }

    fun setConfirmListener(listener: () -> Unit) {

        confirmListener = listener
    }

    /**
     * 手动开始下载
     */
    fun startDownload() {

        // All buttons are hidden while downloading; the success or fail observer must show them
        // again.
        binding.titleText.text = getString(if (redownload == true) R.string.update_redownloading else R.string.update_downloading)
        binding.mUpdateActionTv.gone()
        binding.mUpdateLaterTv.gone()
        binding.mUpdateActionSpace.gone()
        binding.mProgress.show()

        // The download only starts when both address and id are present, yet the start event below
        // is posted regardless, even with a null info.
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
        ChargingWallpaperViewModel.getInstance().startDownload.postValue(info)
    }
}

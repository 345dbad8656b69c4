/*
 * A frame-layout toolbar for previewing one wallpaper, covering three actions: toggling a like,
 * downloading the file, and applying it as the wallpaper. setData must come first because every
 * button reads the stored bean, which is one of three wallpaper subtypes that share the same
 * fields. The download and like actions go through the view model. Its two LiveData streams,
 * observed from init, drive the progress dialog, the like icon and the callbacks the host
 * registers through setDownloadSuccess and setSetupWallpaper. Cached file paths are kept per
 * wallpaper id in WallpaperStore, so a later apply can reuse an existing file.
 */
package com.renmenex.chargingwallpaper.widget.wallpaper

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.ad.bannerAd.ui.BannerView
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperInfo
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperPanoramaInfo
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperVideoInfo
import com.renmenex.chargingwallpaper.databinding.LayoutWallpaperToolsBinding
import com.renmenex.chargingwallpaper.ui.wallpaper.viewmodel.WallpaperPreviewViewModel
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityUtils
import unnamed.DownloadState
import unnamed.Logger
import unnamed.OnPermissionCallback
import unnamed.PermissionUtils
import unnamed.ProgressDialog
import unnamed.SetupWallpaperBus
import unnamed.ToastUtils
import unnamed.ViewBindingDelegate
import unnamed.VipManager
import unnamed.WallpaperApplier
import unnamed.WallpaperStore
import unnamed.setViewOnClickListener
import unnamed.gone
import unnamed.visible
import unnamed.AdHelper

class WallpaperTools @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(mContext, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Inflated from this view's own context, so it is ready by the time init wires listeners onto
     * its children.
     */
    private val binding: LayoutWallpaperToolsBinding by ViewBindingDelegate(
        LayoutWallpaperToolsBinding::class.java,
        LayoutInflater.from(getContext())
    )
    private val viewModel: WallpaperPreviewViewModel by lazy { WallpaperPreviewViewModel() }

    // 弹框
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(mContext)
    }
    /**
     * Holds only the latest download. It stays uninitialized until the first startDownloadOrApply
     * call, so every cancel is guarded with isInitialized.
     */
    private lateinit var downloadJob: Job

    private var setupWallpaperListener: ((path: String) -> Unit)? = null
    private var downloadSuccessListener: (() -> Unit)? = null
    /**
     * Null until setData runs and again after destroy. While it is null, or some other
     * BaseMultiBean subtype, every action method matches no branch and does nothing.
     */
    private var wallpaperBean: BaseMultiBean? = null

    /**
     * Both registration calls need the binding, and observeViewModels casts the context to
     * FragmentActivity. The view therefore has to be created with an activity context of that
     * type, or construction throws a ClassCastException.
     */
    init {
        setUpClickListeners()
        observeViewModels()
        // Dismissing the dialog cancels the running download. This also covers a user closing the
        // dialog early. After a finished download, the cancel has no effect on the completed job.
        progressDialog.setOnDismissListener {
            if (::downloadJob.isInitialized) {
                downloadJob.cancel(CancellationException())
            }
        }
    }

    /**
     * 设置进度条    progress-进度
     */
    private fun setDialogProgress(progress: Int) {
        progressDialog.setProgressDelayed(progress)
    }

    private fun setUpWallpaper(path: String?) {
        path?.let { setupWallpaperListener?.invoke(it) }
    }

    /**
     * Picks the wallpaper id from whichever subtype is stored. Nothing is saved when the bean is
     * null or of another type.
     */
    private fun setWallpaperCachePath(path: String?) {
        when (val wallpaper = wallpaperBean) {
            is WallpaperInfo -> saveWallpaperCachePath(wallpaper.wallpaperId, path)
            is WallpaperPanoramaInfo -> saveWallpaperCachePath(wallpaper.wallpaperId, path)
            is WallpaperVideoInfo -> saveWallpaperCachePath(wallpaper.wallpaperId, path)
        }
    }

    /**
     * 保存壁纸缓存路径
     */
    fun saveWallpaperCachePath(wallpaperId: String?, path: String?) {
        // Both values must be present. A null id or path silently skips the save.
        if (wallpaperId != null && path != null) {
            WallpaperStore.saveCachePath(wallpaperId, path)
        }
    }

    /**
     * Only changes the local bean. The server request is made separately in toggleLike, and this
     * runs once its result arrives.
     */
    private fun setWallpaperCollect(isLike: Boolean) {
        when (val wallpaper = wallpaperBean) {
            is WallpaperInfo -> wallpaper.like = isLike
            is WallpaperPanoramaInfo -> wallpaper.like = isLike
            is WallpaperVideoInfo -> wallpaper.like = isLike
        }
    }

    //下载壁纸图片
    fun downloadWallpaper(isDownload: Boolean) {
        // Picks the source per subtype: images use hd and videos use videoPath. A missing URL or
        // id becomes an empty string rather than stopping the call. Only the video branch sets
        // isVideo, which changes the file name used when applying.
        when (val wallpaper = wallpaperBean) {
            is WallpaperInfo -> {
                startDownloadOrApply(
                    isDownload,
                    wallpaper.hd ?: "",
                    wallpaper.wallpaperId ?: "",
                    wallpaper.wallpaperType
                )
            }
            is WallpaperPanoramaInfo -> {
                startDownloadOrApply(
                    isDownload,
                    wallpaper.hd ?: "",
                    wallpaper.wallpaperId ?: "",
                    wallpaper.wallpaperType
                )
            }
            is WallpaperVideoInfo -> {
                startDownloadOrApply(
                    isDownload,
                    wallpaper.videoPath ?: "",
                    wallpaper.wallpaperId ?: "",
                    wallpaper.wallpaperType,
                    true
                )
            }
        }
    }

    /**
     * Runs on ON_DESTROY only if this view has been added as an observer of a lifecycle. Clearing
     * the bean turns later clicks into no-ops, and the running download is cancelled.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        wallpaperBean?.let { wallpaperBean = null }
        if (::downloadJob.isInitialized) {
            downloadJob.cancel(CancellationException())
        }
    }

    /**
     * 检查是否有访问外部存储卡的权限
     */
    fun checkStoragePermissionAndDownload() {
        // Below Android 10 (API 29), writing to shared storage needs WRITE_EXTERNAL_STORAGE, so it
        // is requested first. From API 29 up, the download starts right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionUtils.with(context)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(object : OnPermissionCallback {
                    override fun onGranted(
                        permissions: MutableList<String>,
                        all: Boolean,
                    ) {
                        // all is false when only some of the requested permissions were granted.
                        // In that case the download is skipped and a toast is shown.
                        if (all) {
                            downloadWallpaper(true) //权限允许后，开始壁纸下载
                        } else {
                            ToastUtils.show(context.getString(R.string.wallpaper_permission_error))
                        }
                    }

                    override fun onDenied(
                        permissions: MutableList<String>,
                        never: Boolean,
                    ) {
                        // never means the user chose not to be asked again, so the app settings
                        // screen is opened. A plain denial does nothing.
                        if (never) {
                            PermissionUtils.gotoSettings(context)
                        }
                    }
                })
        } else {
            downloadWallpaper(true)
        }
    }

    /**
     * 发送收藏请求
     */
    fun sendLikeRequest(isLike: Boolean, imageId: String, type: Int) {
        viewModel.requestCollect(isLike, imageId, type)
    }

    /**
     * 收藏/取消收藏请求操作
     */
    fun toggleLike() {
        // Sends the opposite of the current like state, e.g. like=true sends false. The icon and
        // bean are updated only when collectLiveData reports back, and a null id sends nothing.
        when (val wallpaper = wallpaperBean) {
            is WallpaperInfo -> {
                wallpaper.run {
                    wallpaperId?.let { sendLikeRequest(!like, it, wallpaperType) }
                }
            }
            is WallpaperPanoramaInfo -> {
                wallpaper.run {
                    wallpaperId?.let { sendLikeRequest(!like, it, wallpaperType) }
                }
            }
            is WallpaperVideoInfo -> {
                wallpaper.run {
                    wallpaperId?.let { sendLikeRequest(!like, it, wallpaperType) }
                }
            }
        }
    }

    /**
     * 1.下载图片网络图片地址，下载成功后传给设置壁纸弹框进行显示
     */
    fun startDownloadOrApply(
        isDownload: Boolean,
        imageUrl: String,
        imageId: String,
        type: Int,
        isVideo: Boolean = false,
    ) {
        val title = context.getString(
            if (isDownload) {
                R.string.wallpaper_downloaded
            } else {
                R.string.wallpaper_setting_wallpaper
            }
        )
        // The dialog is shown before the job starts, so progress events always find it open.
        showProgressDialog(title)
        // A real download goes to the gallery under the wallpaper id. Applying instead writes a file
        // named by the applier into the app's files folder, which marks the result for setting.
        downloadJob = if (isDownload) {
            viewModel.download(context, imageUrl, fileName = imageId, wallpaperId = imageId, wallpaperType = type)
        } else {
            viewModel.download(
                context,
                imageUrl,
                path = context.filesDir.path,
                fileName = if (isVideo) WallpaperApplier.videoFileName() else WallpaperApplier.imageFileName(),
                wallpaperId = imageId,
                wallpaperType = type
            )
        }
    }

    /**
     * Store the bean before the ad setup and updateButtonVisibility, because the button states are
     * read from it.
     */
    fun setData(wallpaperInfo: BaseMultiBean) {
        this.wallpaperBean = wallpaperInfo
        //显示Banner广告
        if (VipManager.isAdEnabled()) {
            // With no activity behind the context, no banner is added and the footer keeps its
            // current visibility.
            ActivityUtils.findActivity(context)?.let { activity ->
                val footer = binding.footerLayout
                // The large banner goes into previewFrame while the footer stays hidden.
                footer.gone()
                binding.previewFrame.visible()
                binding.previewFrame.addView(
                    BannerView(
                        context,
                        activity.lifecycle,
                        "wallpaperTools",
                        bannerType = 1001,
                    ).apply {
                        this.setAllFailCallback {
                            // Only if the small footer banner loads does the view swap back:
                            // footer shown, preview frame emptied and hidden. Otherwise both stay
                            // as they were.
                            if (AdHelper.loadSmallBanner(footer, true)) {
                                binding.footerLayout.visible()
                                binding.previewFrame.removeAllViews()
                                binding.previewFrame.gone()
                            }
                        }
                    })
            }
        }
        updateButtonVisibility()
    }

    fun setDownloadSuccess(listener: () -> Unit) {
        this.downloadSuccessListener = listener
    }

    fun setSetupWallpaper(listener: (path: String) -> Unit) {
        this.setupWallpaperListener = listener
    }


    /**
     * 展示下载进度条
     */
    private fun showProgressDialog(title: String) {
        progressDialog.run {
            setTitle(title)
            // Reset to 0 because the dialog is lazily created once and reused, so it would
            // otherwise open showing the previous run's progress.
            setProgress(0)
            show()
        }
    }

    private fun dismissProgressDialog() {
        progressDialog.dismiss()
    }

    private fun setUpClickListeners() {
        binding.iconFrame.setViewOnClickListener {
            // leftPanel is shown while the like request is in flight and hidden again by the
            // collectLiveData observer.
            binding.leftPanel.visible()
            toggleLike()
        }
        binding.checkImage.setViewOnClickListener {
            // Holding MANAGE_EXTERNAL_STORAGE skips the permission request entirely. Otherwise the
            // version check in checkStoragePermissionAndDownload decides.
            if (PermissionUtils.hasPermission(
                    context,
                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                )
            ) {
                downloadWallpaper(true)
            } else {
                checkStoragePermissionAndDownload()
            }
        }
        binding.arrowImage.setViewOnClickListener {
            // For custom wallpapers, the source path itself is used and saved as the cache path.
            // Other wallpapers look up the cached file by id, with an empty string when the id or
            // cache entry is missing. Other bean types give null, and the click does nothing.
            val path = when (val wallpaper = wallpaperBean) {
                is WallpaperInfo -> {
                    if (wallpaper.isCustom) {
                        val url = wallpaper.hd
                        setWallpaperCachePath(url)
                        url ?: ""
                    } else {
                        wallpaper.wallpaperId?.let {
                            WallpaperStore.getCachePath(it) ?: ""
                        } ?: ""
                    }
                }
                is WallpaperPanoramaInfo -> {
                    if (wallpaper.isCustom) {
                        val url = wallpaper.hd
                        setWallpaperCachePath(url)
                        url ?: ""
                    } else {
                        wallpaper.wallpaperId?.let {
                            WallpaperStore.getCachePath(it) ?: ""
                        } ?: ""
                    }
                }
                is WallpaperVideoInfo -> {
                    if (wallpaper.isCustom) {
                        val url = wallpaper.videoPath
                        setWallpaperCachePath(url)
                        url ?: ""
                    } else {
                        wallpaper.wallpaperId?.let {
                            WallpaperStore.getCachePath(it) ?: ""
                        } ?: ""
                    }
                }
                else -> null
            }
            // An empty path or a missing file starts the apply download (isDownload=false). Only
            // an existing file goes straight to the setup listener.
            path?.let { path ->
                if (path.isEmpty()) {
                    downloadWallpaper(false)
                } else {
                    if (File(path).exists()) {
                        setUpWallpaper(path)
                    } else {
                        downloadWallpaper(false)
                    }
                }
            }
        }
    }

    /**
     * Custom wallpapers hide both the like and download buttons. All others only sync the like
     * icon's selected state with the bean.
     */
    private fun updateButtonVisibility() {
        with(binding) {
            when (val wallpaper = wallpaperBean) {
                is WallpaperInfo -> {
                    wallpaper.run {
                        if (this.isCustom) {
                            iconFrame.visibility = View.GONE
                            checkImage.visibility = View.GONE
                        } else {
                            iconImage.isSelected = like
                        }
                    }
                }
                is WallpaperPanoramaInfo -> {
                    wallpaper.run {
                        if (this.isCustom) {
                            iconFrame.visibility = View.GONE
                            checkImage.visibility = View.GONE
                        } else {
                            iconImage.isSelected = like
                        }
                    }
                }
                is WallpaperVideoInfo -> {
                    wallpaper.run {
                        if (this.isCustom) {
                            iconFrame.visibility = View.GONE
                            checkImage.visibility = View.GONE
                        } else {
                            iconImage.isSelected = like
                        }
                    }
                }
            }
        }
    }


    private fun observeViewModels() {
        //获取请求收藏的返回结果
        viewModel.collectLiveData.observe(context as FragmentActivity, {
            // The same result is written to the icon, the local bean and the shared bus, so other
            // screens observing updateWallpaper see the new like state.
            binding.leftPanel.gone()
            binding.iconImage.isSelected = it
            setWallpaperCollect(it)
            SetupWallpaperBus.getSharedViewModel().updateWallpaper.postValue(wallpaperBean)
        })
        //壁纸下载
        viewModel.progressLiveData.observe(context as FragmentActivity, { state ->
            when (state) {
                is DownloadState.Progress -> {
                    Logger.log(state.progress.toString())
                    // Progress arrives as a fraction and the dialog takes a percent, e.g. 0.456 ×
                    // 100 = 45.6, rounded to 46.
                    setDialogProgress((state.progress * 100).roundToInt())
                }
                is DownloadState.Success -> {
                    (context as FragmentActivity).lifecycleScope.launch {
                        // Waits 1.5 seconds before closing the dialog. Because this runs in the
                        // activity's lifecycleScope, it is cancelled if the activity is destroyed
                        // during the wait.
                        delay(1500)
                        dismissProgressDialog()
                        val filePath = WallpaperStore.getPath(state.path)
                        // Which callback runs depends on viewModel.pathEmpty. When it is false,
                        // the file is cached for the wallpaper and passed to the setup listener.
                        // When it is true, the download-success listener fires and
                        // WallpaperApplier receives the file with the current bean.
                        if (!viewModel.pathEmpty) {
                            setWallpaperCachePath(filePath)
                            setUpWallpaper(filePath)
                        } else {
                            downloadSuccessListener?.invoke()
                            WallpaperApplier.apply(context, filePath, wallpaperBean)
                        }
                    }
                }
                is DownloadState.Error -> {
                    // On error, the dialog is closed and a toast is shown. No retry is attempted.
                    // States other than Progress, Success and Error are ignored.
                    dismissProgressDialog()
                    ToastUtils.show(context.getString(R.string.wallpaper_download_error))
                }
                else -> {

                }
            }
        }
        )
    }
}

/*
 * Downloads wallpaper packages, unpacks them into the wallpaper directory, and reports progress,
 * success, failure and pause to the shared view model of SetupWallpaperBus. A network wallpaper
 * goes through a download task whose polled state flow drives unzip and cleanup. A built-in
 * wallpaper is first copied out of a nested zip in the app assets, then unpacked through the same
 * unzip flow, and falls back to a network download when that fails. Two concurrent id sets show
 * which wallpapers are queued for download and which are being unpacked. The stored path and index
 * in WallpaperStore are written only after a successful unzip.
 */
package unnamed

import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.ui.wallpaper.helper.WallpaperServiceHelper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.io.inputstream.ZipInputStream
import net.lingala.zip4j.progress.ProgressMonitor
import unnamed.FileDownloadTask.State

/**
 * Process-wide download coordinator. Its coroutines run on Dispatchers.IO, so the two id sets
 * below can be changed from several threads; they are concurrent sets for that.
 */
object WallpaperDownloadManager : CoroutineScope {
    /**
     * Holds ids whose package is being unpacked or copied from assets; it blocks a second built-in
     * run for the same id and is cleared by the unzip collector or on failure.
     */
    private val downloadingIds = CopyOnWriteArraySet<String>() // 正在下载的锁屏ID
    /**
     * Holds ids whose download task is waiting, running or restarted; removed on success, failure,
     * pause or the end of the unzip.
     */
    private val queuedIds = CopyOnWriteArraySet<String>()

    /**
     * The context carries no Job, so each launch here makes an independent root coroutine that is
     * never cancelled as a group.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * 下载锁屏，下载完成后解压
     * @param chargingWallpaperId 锁屏id
     * @param wallpaperIndex 锁屏下标
     * @param hasEncryption 解压时是否使用密码
     */
    fun downloadWallpaper(
        url: String,
        chargingWallpaperId: String,
        wallpaperIndex: Int,
        isStartPreview: Boolean,
        hasEncryption: Boolean
    ) {
        // The task is obtained for this url and id in the download directory, and its current
        // state picks the branch below.
        val downloadTask = download(url, chargingWallpaperId, PathConfig.downloadDir())

        // A stopped or pending task is restarted without attaching new collectors, so progress and
        // state for it come only from collectors launched by an earlier call.
        if (downloadTask.currentState() is State.Stopped || downloadTask.isPending()) {
            // 已暂停的情况：加入队列并重新开始
            queuedIds.add(chargingWallpaperId)
            downloadTask.start()
            return
        } else if (downloadTask.currentState() is State.Finished) {
            // 已经下载完成
            if (isStartPreview) {
                downloadTask.notifyCompleted()
            }
            return
        }
        // A running task already has collectors from an earlier call, so nothing more is set up.
        if (downloadTask.isRunning() || downloadTask.isPending()) {
            return
        }
        Logger.log("DownLoadManager --> start")
        // Stale zip and task files are removed before a fresh start so a partial file is not mixed
        // into the new download.
        FileUtils.deleteFileByPath("${PathConfig.downloadDir()}${chargingWallpaperId}.zip")
        FileUtils.deleteFile(downloadTask.file())
        downloadTask.progressFlow(15L, true).onEach {
            // Progress is posted as a whole percent, e.g. 42.7 becomes 42, and is dropped once the
            // task is finished or stopped so a late sample cannot override the final result.
            if (downloadTask.currentState() !is State.Finished && downloadTask.currentState() !is State.Stopped) {
                SetupWallpaperBus.getSharedViewModel().downLoadProgress.postValue(
                    DownloadProgress(
                        it.percent().toInt(),
                        chargingWallpaperId
                    )
                )
            }
        }.launchIn(this)
        // The state flow is sampled repeatedly, so lastState makes each distinct state handled
        // once; the same Succeeded state seen twice would otherwise start two unzips.
        var lastState: State? = null
        downloadTask.stateFlow(50L).onEach {
            // 状态没有改变时不处理
            if (it == lastState) {
                return@onEach
            }
            lastState = it
            Logger.log("DownLoadManager --> $it")
            if (it is State.Succeeded) {
                // download success
                val zipFile = downloadTask.file()
                // A Succeeded state without a file on disk is treated as a failure and the id
                // leaves the queue.
                if (zipFile == null || !zipFile.exists()) {
                    downloadTask.release()
                    Logger.log("downLoadFail --> exists")
                    SetupWallpaperBus.getSharedViewModel().downLoadFail.postValue(chargingWallpaperId)
                    queuedIds.remove(chargingWallpaperId)
                } else {
                    launch {
                        withContext(Dispatchers.IO) {
                            downloadingIds.add(chargingWallpaperId)
                            // Built-in ids get a suffixed target directory; the same flag decides
                            // whether the old stored path is deleted after success.
                            val needHomeAnim = chargingWallpaperId in App.instance.resources.getStringArray(R.array.builtInWallpaperIds)
                            val targetPath = PathConfig.wallpaperDir() + Md5Helper.md5(url + wallpaperIndex) + (if (needHomeAnim) "homAnim" else "")

                            // 解压文件
                            createUnzipFlow(zipFile.absolutePath, targetPath, chargingWallpaperId, hasEncryption = hasEncryption).collect { result ->
                                if (result) {
                                    // 解压成功
                                    val oldPreviewPath =
                                        if (needHomeAnim) WallpaperStore.getWallpaperPath(chargingWallpaperId) else null
                                    WallpaperStore.saveWallpaperPath(chargingWallpaperId, targetPath)
                                    WallpaperStore.saveWallpaperIndex(chargingWallpaperId, wallpaperIndex)

                                    if (WallpaperStore.currentWallpaper()?.superWallId == chargingWallpaperId) {
                                        // 当前使用的就是此锁屏
                                        WallpaperServiceHelper.sendUpdateBroadcast(4)
                                    }
                                    SetupWallpaperBus.getSharedViewModel().downLoadSuccess.postValue(chargingWallpaperId)

                                    // The task is released and the downloaded zip deleted only
                                    // after the unpacked path is stored.
                                    downloadTask.release()
                                    FileUtils.deleteFile(zipFile)
                                    oldPreviewPath?.let { FileUtils.deleteFile(File(it)) }
                                } else {
                                    Logger.log("downLoadFail --> unzip")
                                    SetupWallpaperBus.getSharedViewModel().downLoadFail.postValue(chargingWallpaperId)
                                    downloadTask.release()
                                    FileUtils.deleteFile(zipFile)
                                }
                                // Both sets are cleared after either outcome of the unzip, which
                                // is when the id stops counting as in progress.
                                queuedIds.remove(chargingWallpaperId)
                                downloadingIds.remove(chargingWallpaperId)
                            }
                        }
                    }
                }
            } else if (it is State.Failed) {
                queuedIds.remove(chargingWallpaperId)
                // download fail
                Logger.log("downLoadFail --> Failed")
                SetupWallpaperBus.getSharedViewModel().downLoadFail.postValue(chargingWallpaperId)
                // A failed task is removed and its file deleted, so the next call begins with a
                // new download.
                downloadTask.remove(true)
                FileUtils.deleteFile(downloadTask.file())
            } else if (it is State.Stopped) {
                SetupWallpaperBus.getSharedViewModel().pauseDownload.postValue(chargingWallpaperId)
                queuedIds.remove(chargingWallpaperId)
            } else if (it is State.Downloading || it is State.Waiting) {
                queuedIds.add(chargingWallpaperId)
            }
        }.launchIn(this)
        // The task is started last, after both collectors have been launched.
        downloadTask.start()
    }

    /**
     * Emits true when extraction completes, false on error or exception, and posts unzip progress
     * while it runs.
     */
    private fun createUnzipFlow(
        sourceFile: String,
        targetFile: String,
        superWallpaperId: String,
        needHomeAnim: Boolean = false,
        hasEncryption: Boolean
    ): Flow<Boolean> {
        return flow {
            runCatching {
                val zipFile = if (hasEncryption) {
                    // The password is the MD5 of the configured key followed by the wallpaper id,
                    // so each package has its own password.
                    val password = Md5Helper.md5("${Configs.getZipKey()}$superWallpaperId")
                    ZipFile(sourceFile, password.toCharArray())
                } else {
                    ZipFile(sourceFile)
                }
                val monitor = zipFile.progressMonitor
                // 在后台线程解压，下面轮询进度
                zipFile.isRunInThread = true
                zipFile.extractAll(targetFile)
                while (true) {
                    if (monitor.state == ProgressMonitor.State.READY) {
                        // A READY result other than success or error breaks out without emitting
                        // anything.
                        when (monitor.result) {
                            ProgressMonitor.Result.SUCCESS -> emit(true)

                            ProgressMonitor.Result.ERROR -> {
                                // On error both the partial target and the source zip are removed
                                // before emitting false.
                                FileUtils.deleteFileByPath(targetFile)
                                FileUtils.deleteFileByPath(sourceFile)
                                emit(false)
                            }

                            else -> {}
                        }
                        break
                    }
                    Logger.log("downloadWallpaper --> ${monitor.percentDone}")
                    SetupWallpaperBus.getSharedViewModel().downLoadProgress.postValue(
                        DownloadProgress(
                            if (!needHomeAnim) monitor.percentDone / 5 + 100 else (monitor.percentDone * 0.6 + 60).toInt(),
                            superWallpaperId
                        )
                    )
                    // The monitor is polled every 10 ms, and the delay also gives a point where
                    // the coroutine can be cancelled.
                    delay(10L)
                }
            }.onFailure {
                // Any exception, including a bad password or a missing source file, removes both
                // paths and emits false.
                FileUtils.deleteFileByPath(targetFile)
                FileUtils.deleteFileByPath(sourceFile)
                emit(false)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Unpacks a bundled wallpaper from the assets; if no package comes out of the assets or its
     * unzip fails, it starts a network download of sourcePath when one is given.
     */
    fun downloadBuiltInWallpaper(
        sourcePath: String?,
        superWallpaperId: String,
        wallpaperIndex: Int,
        hasEncryption: Boolean
    ) {
        // A second call for an id already being unpacked is ignored.
        if (downloadingIds.contains(superWallpaperId)) {
            return
        }
        val homeAnimIds = App.instance.resources.getStringArray(R.array.homeAnimIds)

        // The directory name hashes the id, a fixed marker and the index, so it differs from the
        // url-based directory of a network download of the same wallpaper.
        val targetFilePath = PathConfig.wallpaperDir() + Md5Helper.md5(superWallpaperId + "builtIN" + wallpaperIndex) + (if (superWallpaperId in homeAnimIds) "homeAnim" else "")
        // The id is marked before any work starts so a concurrent call returns at the guard above.
        downloadingIds.add(superWallpaperId)
        FileUtils.deleteFileByPath("${PathConfig.downloadDir()}$superWallpaperId")
        FileUtils.deleteFileByPath("${PathConfig.downloadDir()}$superWallpaperId${".zip"}")

        launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    Logger.log("executeBuiltIn --> create")
                    extractBuiltIn(superWallpaperId)
                }
            }.onSuccess { path ->
                if (!path.isNullOrEmpty()) {
                    launch {
                        withContext(Dispatchers.IO) {
                            // Passing true for needHomeAnim makes progress run from 60 upward
                            // after the asset copy; the password is used only for ids not listed
                            // in homeAnimIds.
                            createUnzipFlow(path, targetFilePath, superWallpaperId, true, superWallpaperId !in homeAnimIds).collect {
                                if (it) {
                                    WallpaperStore.saveWallpaperPath(superWallpaperId, targetFilePath)
                                    WallpaperStore.saveWallpaperIndex(superWallpaperId, wallpaperIndex)

                                    if (WallpaperStore.currentWallpaper()?.superWallId == superWallpaperId) {
                                        // 当前使用的就是此锁屏
                                        WallpaperServiceHelper.sendUpdateBroadcast(4)
                                    }
                                    SetupWallpaperBus.getSharedViewModel().downLoadSuccess.postValue(superWallpaperId)
                                } else {
                                    if (sourcePath != null) {
                                        // A failed unzip of the bundled package falls back to a
                                        // network download without starting a preview.
                                        downloadWallpaper(sourcePath, superWallpaperId, wallpaperIndex, false, hasEncryption)
                                    }
                                }
                                downloadingIds.remove(superWallpaperId)
                                // The package copied out of the assets is deleted after either
                                // outcome; the unpacked directory stays.
                                FileUtils.deleteFileByPath(path)
                            }
                        }
                    }
                } else if (sourcePath != null) {
                    downloadWallpaper(sourcePath, superWallpaperId, wallpaperIndex, false, hasEncryption)
                }
                // With a package extracted, the inner unzip is still running: its collector clears
                // the id when it finishes.
                if (path.isNullOrEmpty()) downloadingIds.remove(superWallpaperId)
            }.onFailure {
                // On failure the id is released and the target directory removed before any
                // network fallback starts.
                downloadingIds.remove(superWallpaperId)
                FileUtils.deleteFile(File(targetFilePath))
                // 读取压缩包失败
                if (sourcePath != null) {
                    downloadWallpaper(sourcePath, superWallpaperId, wallpaperIndex, false, hasEncryption)
                }
            }
        }
    }

    /**
     * Copies one inner zip out of the asset archive for this id and returns its path, or null when
     * nothing was copied.
     */
    private fun extractBuiltIn(animationId: String): String? {
        val buffer = ByteArray(1024)
        var sourceFile: String? = null
        var targetFile: String? = null
        try {
            // The asset archive holds one inner zip per device type; the entry named by
            // deviceZipName is looked for first.
            val ais = App.instance.assets.open("builtInWallpaper/$animationId${".zip"}")

            val zipIn = ZipInputStream(ais)
            var extracted = false
            var entry = zipIn.nextEntry
            while (entry != null) {
                if (entry.fileName == deviceZipName()) {
                    val f = PathConfig.builtInZipFile(animationId)
                    targetFile = f.absolutePath
                    val parent = f.parentFile
                    parent?.let {
                        if (!it.exists()) {
                            it.mkdir()
                        }
                    }
                    // Any earlier copy is deleted and recreated, so the output starts empty.
                    f.delete()
                    f.createNewFile()
                    FileOutputStream(f).use {
                        var totalBytesRead = 0
                        var bytesRead: Int = -1
                        while ((zipIn.read(buffer).also { bytesRead = it }) != -1) {
                            totalBytesRead += bytesRead
                            it.write(buffer, 0, bytesRead)
                            SetupWallpaperBus.getSharedViewModel().downLoadProgress.postValue(
                                DownloadProgress(
                                    (totalBytesRead * 1f / entry.uncompressedSize * 60).toInt(),
                                    animationId
                                )
                            )
                        }
                    }
                    // The path is set only after the copy finished, so a copy that throws leaves
                    // the result null.
                    sourceFile = f.absolutePath
                    extracted = true
                    break
                }
                entry = zipIn.nextEntry
            }
            zipIn.close()
            ais.close()
            // The asset is opened a second time because the first stream was read past every
            // entry.
            if (!extracted) {
                // 没有当前设备对应的包时使用 iphone.zip
                val fallbackAis = App.instance.assets.open("builtInWallpaper/$animationId${".zip"}")
                val fallbackZipIn = ZipInputStream(fallbackAis)
                var fallbackEntry = fallbackZipIn.nextEntry
                while (fallbackEntry != null) {
                    if (fallbackEntry.fileName == "iphone.zip") {
                        val f = PathConfig.builtInZipFile(animationId)
                        targetFile = f.absolutePath
                        val parent = f.parentFile
                        parent?.let {
                            if (!it.exists()) {
                                it.mkdir()
                            }
                        }
                        f.delete()
                        f.createNewFile()
                        FileOutputStream(f).use {
                            var totalBytesRead = 0
                            var bytesRead: Int = -1
                            while ((fallbackZipIn.read(buffer).also { bytesRead = it }) != -1) {
                                totalBytesRead += bytesRead
                                it.write(buffer, 0, bytesRead)
                                SetupWallpaperBus.getSharedViewModel().downLoadProgress.postValue(
                                    DownloadProgress(
                                        (totalBytesRead * 1f / fallbackEntry.uncompressedSize * 60).toInt(),
                                        animationId
                                    )
                                )
                            }
                        }
                        sourceFile = f.absolutePath
                        break
                    }
                    fallbackEntry = fallbackZipIn.nextEntry
                }
                fallbackZipIn.close()
                fallbackAis.close()
            }
        } catch (e: Exception) {
            // On an exception the id is released and any partly written file removed; the return
            // in finally then hands back null instead of rethrowing.
            downloadingIds.remove(animationId)
            targetFile?.let { FileUtils.deleteFile(File(it)) }
        } finally {
            return sourceFile
        }
    }

    fun getDownloadingIdSet(): Set<String> {
        // The live set is returned, so callers see later changes but only through the read-only
        // Set type.
        return downloadingIds
    }

    fun getQueuedIdSet(): Set<String> {
        return queuedIds
    }

    fun isDownloadComplete(url: String, superWallpaperId: String): Boolean {
        val downloadTask = download(url, superWallpaperId, PathConfig.downloadDir())
        // Only a Finished task counts as complete; a Succeeded download still being unpacked does
        // not.
        return downloadTask.currentState() is State.Finished
    }

    fun isDownloading(superWallpaperId: String?): Boolean {
        // A null id gives false because only non-null ids are added.
        return downloadingIds.contains(superWallpaperId)
    }
}

/**
 * Starts getting the package of this wallpaper for its preview: a built-in one from the assets, any
 * other from its address. The bus is told the download started.
 */
fun ChargingWallpaperInfoBean.startDownload() {
    // Without an id nothing happens, not even the startDownload post.
    val id = superWallId ?: return
    if (id in App.instance.resources.getStringArray(R.array.builtInWallpaperIds)) {
        // The version is passed as the wallpaper index; a null address means a failed built-in
        // unpack has no network fallback.
        WallpaperDownloadManager.downloadBuiltInWallpaper(address, id, version, hasEncryption)
    } else {
        // With no address no download starts, yet startDownload below is still posted.
        address?.let { WallpaperDownloadManager.downloadWallpaper(it, id, version, true, hasEncryption) }
    }
    SetupWallpaperBus.getSharedViewModel().startDownload.postValue(this)
}

/** Whether the package of this wallpaper is unpacked on the device. */
fun ChargingWallpaperInfoBean.isInWallpaper(): Boolean {
    val path = superWallId?.let { WallpaperStore.getWallpaperPath(it) }
    // The stored path must be non-empty and still exist on disk, so a deleted directory counts as
    // not installed.
    return !path.isNullOrEmpty() && File(path).exists()
}

package com.renmenex.chargingwallpaper.ui.wallpaper.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.DownloadJob
import unnamed.DownloadState
import unnamed.DownloadRepository
import unnamed.DownloadStateRepository

class WallpaperPreviewViewModel : BaseViewModel() {

    /**
     * Set on every download call, and true when the caller left path at its empty default.
     */
    var pathEmpty = false
        private set

    private val downloader by lazy {
        DownloadRepository(
            viewModelScope,
            errorLiveData
        )
    }
    private val repository by lazy {
        DownloadStateRepository(
            viewModelScope,
            errorLiveData
        )
    }
    val progressLiveData by lazy {
        MutableLiveData<DownloadState>()
    }
    val completionLiveData by lazy {
        MutableLiveData<Boolean>()
    }


    /**
     * Reports the download state for wallpaperId at position, and the outcome is posted to
     * completionLiveData.
     */
    fun startDownload(completed: Boolean, wallpaperId: String, position: Int) {
        repository.reportDownloadState(completed, wallpaperId, position, completionLiveData)
    }

    fun download(
        context: Context,
        url: String,
        path: String = "",
        fileName: String = "",
        wallpaperId: String,
        position: Int,
    ): DownloadJob {
        // Recorded before the download starts so callers can read it as soon as the job is
        // returned.
        pathEmpty = path.isEmpty()
        // The start is reported before the download is launched, and progress then flows into
        // progressLiveData.
        repository.reportDownloadStart(wallpaperId, position)
        return downloader.download(context, url, path, fileName, progressLiveData)
    }
}

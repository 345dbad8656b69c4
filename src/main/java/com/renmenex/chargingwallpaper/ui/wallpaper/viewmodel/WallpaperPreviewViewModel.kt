/*
 * Wraps two repositories that share viewModelScope and errorLiveData. DownloadStateRepository
 * toggles collect state and reports download starts, and DownloadRepository runs the download and
 * publishes DownloadState to progressLiveData. download records whether path was empty, reports
 * the start, then returns the Job so the caller can cancel it.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import unnamed.DownloadState
import unnamed.DownloadRepository
import unnamed.DownloadStateRepository

class WallpaperPreviewViewModel : BaseViewModel() {

    /**
     * True when the latest download call had an empty path, including the default; false until
     * download is first called.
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
    val collectLiveData by lazy {
        MutableLiveData<Boolean>()
    }


    /**
     * Collects wallpaperId of wallpaperType when like is true and uncollects it otherwise; the
     * outcome is posted to collectLiveData.
     */
    fun requestCollect(like: Boolean, wallpaperId: String, wallpaperType: Int) {
        repository.requestCollect(like, wallpaperId, wallpaperType, collectLiveData)
    }

    fun download(
        context: Context,
        url: String,
        path: String = "",
        fileName: String = "",
        wallpaperId: String,
        wallpaperType: Int,
    ): Job {
        pathEmpty = path.isEmpty()
        // The start report is issued before the download job is created.
        repository.reportDownloadStart(wallpaperId, wallpaperType)
        return downloader.download(context, url, path, fileName, progressLiveData)
    }
}

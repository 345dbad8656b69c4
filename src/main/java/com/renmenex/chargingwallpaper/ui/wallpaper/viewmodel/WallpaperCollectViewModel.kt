package com.renmenex.chargingwallpaper.ui.wallpaper.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.bean.wallpaper.BaseWallpaperBean
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.WallpaperCollectRepository

/**
 * Pages wallpapers into wallpaperLiveData, and repository errors go to errorLiveData.
 */
class WallpaperCollectViewModel : BaseViewModel() {

    val wallpaperLiveData by lazy {
        MutableLiveData<BaseWallpaperBean<*>>()
    }

    private val repository by lazy {
        WallpaperCollectRepository(
            viewModelScope,
            errorLiveData
        )
    }

    var wallpaperType = 1

    var lastPage = 0
        private set

    /**
     * The fetch uses wallpaperType and page, and pageSize is then stored in lastPage.
     */
    fun requestPage(
        page: Int,
        pageSize: Int
    ) {
        repository.fetchWallpapers(
            wallpaperType,
            page,
            wallpaperLiveData
        )
        lastPage = pageSize
    }
}

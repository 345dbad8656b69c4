/*
 * Holds the paging state for a collection list. requestPage asks WallpaperCollectRepository to
 * fetch a page of wallpaperType into wallpaperLiveData, and repository errors go to the inherited
 * errorLiveData. loadType only records the caller's value and can be set only through requestPage.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.bean.wallpaper.BaseWallpaperBean
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.WallpaperCollectRepository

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

    /**
     * Defaults to 1; a change affects only requests made afterwards.
     */
    var wallpaperType = 1

    var loadType = 0
        private set

    /**
     * The fetch uses wallpaperType and page, and loadType is then stored.
     */
    fun requestPage(
        page: Int,
        loadType: Int
    ) {
        repository.fetchWallpapers(
            wallpaperType,
            page,
            wallpaperLiveData
        )
        this.loadType = loadType
    }
}

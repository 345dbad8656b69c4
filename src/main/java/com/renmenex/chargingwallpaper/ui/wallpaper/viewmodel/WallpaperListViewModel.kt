package com.renmenex.chargingwallpaper.ui.wallpaper.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.bean.banner.BannerAdBean
import com.renmenex.chargingwallpaper.base.bean.wallpaper.BaseWallpaperBean
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.ErrorInfo
import unnamed.WallpaperListRepository

class WallpaperListViewModel : BaseViewModel() {

    var wallpaperType = 1

    /**
     * Starts at 1 and changes only in requestPage, which stores the load type of the latest request.
     */
    var loadType = 1
        private set

    val wallpaperLiveData by lazy {
        MutableLiveData<BaseWallpaperBean<*>>()
    }

    val resultLiveData by lazy {
        MutableLiveData<ErrorInfo>()
    }

    val bannerAdLiveData by lazy {
        MutableLiveData<BannerAdBean>()
    }

    private val repository by lazy {
        WallpaperListRepository(
            viewModelScope,
            errorLiveData
        )
    }

    /**
     * The fetch is sent wallpaperType and page, and loadType is recorded only after the request is
     * issued.
     */
    fun requestPage(page: Int, loadType: Int) {
        repository.fetchWallpapers(
            wallpaperType, page,
            wallpaperLiveData
        )
        this.loadType = loadType
    }

    /**
     * Loads the banner into bannerAdLiveData, and the result also goes to resultLiveData.
     */
    fun loadBannerAd() {
        repository.fetchBannerAd(
            bannerAdLiveData,
            resultLiveData,
        )
    }
}

/*
 * Lets a screen request one page of charging wallpapers for a category. loadPage passes the
 * category, the page number and wallpapersLiveData to a repository that is created on first use,
 * then stores the caller's loadType beside it.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperUnlockBean
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.ChargingWallpaperRepository

class ChargingWallpaperMoreListViewModel : BaseViewModel() {
    /**
     * Built on first use from viewModelScope and errorLiveData, so neither is touched before the
     * first page request.
     */
    private val repository: ChargingWallpaperRepository by lazy {
        ChargingWallpaperRepository(viewModelScope, errorLiveData)
    }
    val wallpapersLiveData: MutableLiveData<ChargingWallpaperBean> by lazy { MutableLiveData() }
    private val unlockLiveData: UnPeekLiveData<ChargingWallpaperUnlockBean> by lazy { UnPeekLiveData() }
    /**
     * Only loadPage writes this, after issuing the request, so it holds the value from the most
     * recent call; outside code can only read it.
     */
    var loadType = 0
        private set

    fun loadPage(category: Int, pageNum: Int, loadType: Int) {
        repository.requestChargingWallpaperListByPage(
            category,
            pageNum,
            wallpapersLiveData
        )
        this.loadType = loadType
    }
}

/*
 * Holds the main screen's LiveData and passes each request on to a MainRepository that is built on
 * first use. fetchData authorizes the device, loadSuperWallpaper fetches info for the stored
 * wallpaper, and requestAd sends a banner action. The LiveData the screen observes is handed into
 * those repository calls as an argument.
 */
package com.renmenex.chargingwallpaper.ui.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.MainRepository
import unnamed.WallpaperStore

class MainViewModel : BaseViewModel() {

    /**获取更新数据*/
    val updateData by lazy {
        MutableLiveData<ChargingWallpaperInfoBean?>()
    }

    /**获取已经请求到数据的标记*/
    val loadedFlag by lazy {
        MutableLiveData<Boolean>()
    }

    /**数据存储仓库*/
    val repository: MainRepository by lazy { MainRepository(viewModelScope, errorLiveData) }

    /**获取充电墙纸数据*/
    fun fetchData() {
        repository.authDevice(loadedFlag)
    }

    /**加载超级充电墙纸*/
    fun loadSuperWallpaper() {
        val bean = WallpaperStore.currentWallpaper()
        (bean ?: return).superWallId?.let {
            repository.getChargingWallpaperInfo(it, updateData)
        }
    }

    /**请求广告*/
    fun requestAd(adId: String, operateType: Int) {
        repository.requestGLBannerAction(adId, operateType)
    }
}

/*
 * Forwards detail requests, by id, for an ordinary charging wallpaper or a super wallpaper to a
 * repository that is created on first use with this view model's scope and error LiveData.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.viewmodel

import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.ChargingWallpaperPreviewRepository

class ChargingWallpaperPreviewViewModel: BaseViewModel() {
    private val repository: ChargingWallpaperPreviewRepository by lazy {
        ChargingWallpaperPreviewRepository(viewModelScope, errorLiveData)
    }

    fun requestDetail(chargingWallpaperId: String) {
        repository.requestChargingWallpaperDetail(chargingWallpaperId)
    }

    fun requestSuperDetail(superWallpaperId: String) {
        repository.requestSuperWallpaperDetail(superWallpaperId)
    }
}

/*
 * Backs the main charging-wallpaper screen. Each public method passes its arguments, and one of
 * the exposed LiveData fields, to a single repository that is created on first use with this view
 * model's scope and error LiveData. The tab lists, category pages, guessed-like categories and the
 * two unlock calls each hand the repository their own LiveData target.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperCategoryBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperUnlockBean
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.ChargingWallpaperRepository

class ChargingWallpaperViewModel: BaseViewModel() {
    private val repository by lazy {
        ChargingWallpaperRepository(viewModelScope, errorLiveData)
    }

    val primaryLiveData: MutableLiveData<ChargingWallpaperBean> by lazy { MutableLiveData() }
    val secondaryLiveData: MutableLiveData<ChargingWallpaperBean> by lazy { MutableLiveData() }
    val fourthLiveData: MutableLiveData<ChargingWallpaperBean> by lazy { MutableLiveData() }
    val thirdLiveData: MutableLiveData<ChargingWallpaperBean> by lazy { MutableLiveData() }
    val unlockLiveData: UnPeekLiveData<ChargingWallpaperUnlockBean> by lazy { UnPeekLiveData() }
    /**
     * Kept apart from unlockLiveData: unlockWallpaper gives the ad-unlock request this target,
     * while loadUnlockStatus gives the status query unlockLiveData.
     */
    val unlockResultLiveData: UnPeekLiveData<ChargingWallpaperUnlockBean> by lazy { UnPeekLiveData() }
    val categoryLiveData: MutableLiveData<ChargingWallpaperCategoryBean> by lazy { MutableLiveData() }
    val wallpaperLiveData: MutableLiveData<ChargingWallpaperBean> by lazy { MutableLiveData() }
    /**
     * Set only by loadPage, after the page request is issued, so it reflects the most recent call;
     * outside code can only read it.
     */
    var loadType = 0
        private set

    fun unlockWallpaper(wallpaperId: String) {
        repository.requestAdUnlockChargingWallpaper(wallpaperId, unlockResultLiveData)
    }

    fun loadPage(pageNum: Int, categoryId: Int, loadType: Int) {
        repository.getCategoryAnimList(pageNum, categoryId, wallpaperLiveData)
        this.loadType = loadType
    }

    // Each tab type (1..4) has its own list LiveData
    fun loadByTabType(type: Int) {
        // The type is also passed as the first argument to the repository. For example, 3 requests
        // list 3 into thirdLiveData, while 0 or 5 falls into the empty branch and requests
        // nothing.
        when (type) {
            1 -> {
                repository.requestChargingWallpaperList(type, primaryLiveData)
            }

            2 -> {
                repository.requestChargingWallpaperList(type, secondaryLiveData)
            }

            3 -> {
                repository.requestChargingWallpaperList(type, thirdLiveData)
            }

            4 -> {
                repository.requestChargingWallpaperList(type, fourthLiveData)
            }

            else -> {}
        }
    }

    /**
     * isRefresh defaults to false and is passed unchanged to the repository together with
     * categoryLiveData.
     */
    fun loadCategories(isRefresh: Boolean = false) {
        repository.getGuessLikeCategory(categoryLiveData, isRefresh)
    }

    fun loadUnlockStatus(wallpaperId: String) {
        repository.requestUnlockChargingWallpaper(wallpaperId, unlockLiveData)
    }
}

package unnamed

import androidx.lifecycle.MutableLiveData
import com.renmenex.chargingwallpaper.base.bean.banner.BannerAdBean
import com.renmenex.chargingwallpaper.base.bean.wallpaper.BaseWallpaperBean
import kotlinx.coroutines.CoroutineScope

/**
 * Pages of the wallpaper tab: still images (type 1), videos (type 2) and panoramas (type 3), and
 * the banner above the panorama page.
 */
class WallpaperListRepository(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ErrorInfo>) :
    BaseRepository(coroutineScope, errorLiveData) {

    fun fetchWallpapers(wallpaperType: Int, page: Int, wallpaperData: MutableLiveData<BaseWallpaperBean<*>>) {
        // The same parameter builder as WallpaperCollectRepository, so both send the same body for
        // a type and page.
        launch(requestParamBlock = {
            requestWallpaperCollectParam(wallpaperType, page)
        }, request = { body, headers ->
            when (wallpaperType) {
                // Types 2 and 3 have their own lists. Any other type, 1 included, gets the
                // still-image list.
                2 -> AppNetwork.apiService().videoWallpaperList(body, headers).apiResult().data
                3 -> AppNetwork.apiService().panoramaWallpaperList(body, headers).apiResult().data
                else -> AppNetwork.apiService().wallpaperList(body, headers).apiResult().data
            }
        }, responseBlock = {
            wallpaperData.postValue(it)
        })
    }

    /**
     * The banner goes to [bannerData]; a failure also goes to [resultData], which retries.
     */
    fun fetchBannerAd(bannerData: MutableLiveData<BannerAdBean>, resultData: MutableLiveData<ErrorInfo>) {
        // Results go to [bannerData], and failures go to [resultData] through onError. Keep the
        // two apart for the caller's retry.
        launch(requestParamBlock = {
            requestBannerAdId(PANORAMA_TYPE)
        }, request = { body, headers ->
            AppNetwork.apiService().bannerAd(body, headers).apiResult().data
        }, responseBlock = {
            bannerData.postValue(it)
        }, onError = {
            resultData.postValue(it)
        })
    }

    /**
     * Private, so the type number stays an internal detail of the banner request.
     */
    private companion object {
        /** The banner shows on the panorama page, so its tag is that page's wallpaper type. */
        const val PANORAMA_TYPE = 3
    }
}

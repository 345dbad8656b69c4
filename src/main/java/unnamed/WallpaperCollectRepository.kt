/*
 * Loads one page of the user's collected wallpapers through BaseRepository.launch. The request
 * body is built from the type and page, the endpoint is picked by type, and the decoded data is
 * posted to the caller's LiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.renmenex.chargingwallpaper.base.bean.wallpaper.BaseWallpaperBean
import kotlinx.coroutines.CoroutineScope

/**
 * Pages of the wallpapers the user collected, by wallpaper type as in [WallpaperListRepository].
 */
class WallpaperCollectRepository(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ErrorInfo>) :
    BaseRepository(coroutineScope, errorLiveData) {

    fun fetchWallpapers(wallpaperType: Int, page: Int, wallpaperData: MutableLiveData<BaseWallpaperBean<*>>) {
        launch(requestParamBlock = {
            requestWallpaperCollectParam(wallpaperType, page)
        }, request = { body, headers ->
            when (wallpaperType) {
                // Type 2 reads the video list and 3 the panorama list; any other value, 1
                // included, falls to the still-image list, so an unknown type still gets a
                // request.
                2 -> AppNetwork.apiService().videoCollectList(body, headers).apiResult().data
                3 -> AppNetwork.apiService().panoramaCollectList(body, headers).apiResult().data
                else -> AppNetwork.apiService().collectList(body, headers).apiResult().data
            }
        }, responseBlock = {
            wallpaperData.postValue(it)
        })
    }
}

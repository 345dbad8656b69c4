package unnamed

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope

/**
 * Collecting and uncollecting a wallpaper, and reporting that one is being downloaded.
 */
class DownloadStateRepository(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ErrorInfo>) :
    BaseRepository(coroutineScope, errorLiveData) {

    /**
     * Collects the wallpaper when [like] is true and uncollects it otherwise, then posts the new
     * state to [likeData].
     */
    fun requestCollect(like: Boolean, wallpaperId: String, wallpaperType: Int, likeData: MutableLiveData<Boolean>) {
        // like picks both the parameters and the endpoint, so the two branches must stay paired.
        launch(requestParamBlock = {
            if (like) requestCollectWallpaper(wallpaperId, wallpaperType)
            else requestCancelCollectWallpaper(wallpaperId, wallpaperType)
        }, request = { body, headers ->
            if (like) AppNetwork.apiService().collect(body, headers).apiResult()
            else AppNetwork.apiService().cancelCollect(body, headers).apiResult()
        }, responseBlock = {
            likeData.postValue(like)
        })
    }

    fun reportDownloadStart(wallpaperId: String, wallpaperType: Int) {
        // Sent with the same parameters as collecting. showToast is off for this report.
        launch(requestParamBlock = {
            requestCollectWallpaper(wallpaperId, wallpaperType)
        }, request = { body, headers ->
            AppNetwork.apiService().reportDownload(body, headers).apiResult()
        }, showToast = false)
    }
}

package unnamed

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope

/**
 * Tells the server that the preview unlocked a free (or VIP) charging wallpaper, and that one was
 * set. Nothing is read from the answers.
 */
class ChargingWallpaperPreviewRepository(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ErrorInfo>) :
    BaseRepository(coroutineScope, errorLiveData) {

    fun requestChargingWallpaperDetail(chargingWallpaperId: String) {
        // There is no responseBlock, so the answer is dropped once the request ends.
        launch(requestParamBlock = {
            requestUnlockChargingWallpaperParam(chargingWallpaperId)
        }, request = { body, headers ->
            AppNetwork.getChargingWallpaperApi().chargingWallpaperDetail(body, headers).apiResult()
        })
    }

    fun requestSuperWallpaperDetail(superWallpaperId: String) {
        // Sends the same parameters as the charging-wallpaper unlock, built from the super
        // wallpaper's id.
        launch(requestParamBlock = {
            requestUnlockChargingWallpaperParam(superWallpaperId)
        }, request = { body, headers ->
            AppNetwork.getChargingWallpaperApi().superWallpaperDetail(body, headers).apiResult()
        })
    }
}

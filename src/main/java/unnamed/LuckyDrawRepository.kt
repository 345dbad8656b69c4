/*
 * Loads turntable info and draw rewards through the base launch, posting results and error codes
 * to the UnPeekLiveData objects the caller passes in. Each request sends the supplied headers and
 * unwraps apiResult().data; showToast is off, so errors reach the user only through onError. Error
 * codes posted: 0 when info loading fails, 1 for a reward failure, 2 for a reward failure whose
 * error code is 2.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableInfo
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableReward
import kotlinx.coroutines.CoroutineScope

class LuckyDrawRepository(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ErrorInfo>
) : BaseRepository(coroutineScope, errorLiveData) {


    /**
     * Any failure posts 0 to luckyError and shows nothing to the user.
     */
    fun loadTurntableInfo(turntableInfo: UnPeekLiveData<TurntableInfo>, luckyError: UnPeekLiveData<Int>) {
        launch(
            request = { _, headers ->
                AppNetwork.getChargingWallpaperApi().getTurntableInfo(headers).apiResult().data
            },
            responseBlock = {
                turntableInfo.postValue(it)
            },
            showToast = false,
            onError = {
                luckyError.postValue(0)
            }
        )
    }

    fun loadTurntableReward(
        drawNum:Int,
        turntableReward: UnPeekLiveData<TurntableReward>,
        luckyError: UnPeekLiveData<Int>
    ) {
        // Unlike loadTurntableInfo, this call adds the count of draws used to the request parameters and
        // passes the request body to the API.
        launch(
            requestParamBlock = {
                requestLuckyDrawReward(drawNum)
            },
            request = { body, headers ->
                AppNetwork.getChargingWallpaperApi().getTurntableReward(body, headers).apiResult().data
            },
            responseBlock = {
                turntableReward.postValue(it)
            },
            showToast = false,
            onError = {
                if (it.code != 2) {
                    // Every reward error except code 2 is reported as 1 without a message.
                    luckyError.postValue(1)
                } else {
                    // Only error code 2 shows its message, and only when that message is non-null.
                    it.message?.let { msg ->
                        ToastUtils.show(msg)
                    }
                    // Posted after the toast, so observers see 2 whether or not a message was
                    // shown.
                    luckyError.postValue(2)
                }
            }
        )
    }
}
